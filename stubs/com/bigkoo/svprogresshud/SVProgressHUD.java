// Stand-in for SVProgressHUD (com.bigkoo.svprogresshud, not served by any registry): the app only declares a field of this type.
package com.bigkoo.svprogresshud;

/** Nothing makes one: the type only has to exist. */
public class SVProgressHUD {
}
