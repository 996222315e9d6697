/*
 * Stand-in for the library com.github.javiersantos.appupdater, which no registry serves: how an
 * update would be shown. Own code, only the constant the app names.
 */
package com.github.javiersantos.appupdater.enums;

public enum Display {
    DIALOG
}
