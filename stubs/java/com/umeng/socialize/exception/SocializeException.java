// Stand-in for the Umeng social SDK's SocializeException (SDK not served here); the app only receives it.
package com.umeng.socialize.exception;

public class SocializeException extends RuntimeException {
}
