package com.cylabex.acts;

import org.robolectric.RuntimeEnvironment;

/**
 * Signs in a seeded member of the backend stand-in the way a login answer does.
 */
public final class TestSession {

    private TestSession() {
    }

    /**
     * Member 101 (Asha Verma, complete profile, user type 2).
     */
    public static UserSession signIn() {
        UserSession session = new UserSession(RuntimeEnvironment.getApplication());
        session.saveLogin(("true#101#Asha Verma#asha.verma#asha@member.example#secret1#2#Delhi#1#Chartered Accountant"
                + "#86#9800000101#CA-44011#Partner#14-03-1986##2#0").split("#", -1));
        return session;
    }

    /**
     * Grants storage and forgets FileProvider's roots, which it caches per process while each
     * test gets its own external storage folder.
     */
    public static void allowFiles() throws Exception {
        org.robolectric.Shadows.shadowOf(RuntimeEnvironment.getApplication())
                .grantPermissions(android.Manifest.permission.WRITE_EXTERNAL_STORAGE);
        java.lang.reflect.Field cache = androidx.core.content.FileProvider.class.getDeclaredField("sCache");
        cache.setAccessible(true);
        ((java.util.Map<?, ?>) cache.get(null)).clear();
    }
}
