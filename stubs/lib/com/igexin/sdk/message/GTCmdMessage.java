// Plain stand-in for the push SDK's GTCmdMessage (a command result): the app reads none of its members.
package com.igexin.sdk.message;

public class GTCmdMessage {
}
