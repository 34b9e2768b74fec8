// Plain stand-in for the push SDK's GTTransmitMessage (a pass-through message): the app reads none of its members.
package com.igexin.sdk.message;

public class GTTransmitMessage {
}
