// Stand-in for Google Play services Api (not served): names an API a client can add.
package com.google.android.gms.common.api;

public final class Api<O> {
}
