// Plain stand-in for the push SDK's GTNotificationMessage (a notification message): the app reads none of its members.
package com.igexin.sdk.message;

public class GTNotificationMessage {
}
