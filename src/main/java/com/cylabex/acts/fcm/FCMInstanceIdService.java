/*
 * Subclasses FirebaseInstanceIdService without adding any behavior of its own.
 */
package com.cylabex.acts.fcm;

import com.google.firebase.iid.FirebaseInstanceIdService;

public class FCMInstanceIdService extends FirebaseInstanceIdService { }
