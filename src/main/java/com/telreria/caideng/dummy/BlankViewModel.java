/*
 * An empty ViewModel subclass with no state or behaviour of its own.
 */
package com.telreria.caideng.dummy;

import android.arch.lifecycle.ViewModel;

public class BlankViewModel extends ViewModel {
}
