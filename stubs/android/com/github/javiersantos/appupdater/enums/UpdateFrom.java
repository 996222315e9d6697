/*
 * Stand-in for the library com.github.javiersantos.appupdater, which no registry serves: where the
 * latest version would be looked up. Own code, only the constant the app names.
 */
package com.github.javiersantos.appupdater.enums;

public enum UpdateFrom {
    GOOGLE_PLAY
}
