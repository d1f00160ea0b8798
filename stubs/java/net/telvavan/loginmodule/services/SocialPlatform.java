// Stand-in for the login module's SocialPlatform: the sign-in providers the app offers.
package net.telvavan.loginmodule.services;

public enum SocialPlatform {
    TWITTER,
    GOOGLE
}
