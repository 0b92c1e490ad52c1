// Stand-in for MaterialRefreshLayout (com.cjj, not served by any registry): the app only declares a field of this type.
package com.cjj;

/** Nothing makes one: the type only has to exist. */
public class MaterialRefreshLayout {
}
