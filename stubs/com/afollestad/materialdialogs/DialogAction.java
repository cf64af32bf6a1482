// Stand-in for material-dialogs' DialogAction (the library cannot link beside AndroidX here).
package com.afollestad.materialdialogs;

public enum DialogAction {
    POSITIVE,
    NEUTRAL,
    NEGATIVE
}
