// Stand-in for the Umeng social SDK's SocializeEntity (SDK not served here); the app only receives it.
package com.umeng.socialize.bean;

public class SocializeEntity {
}
