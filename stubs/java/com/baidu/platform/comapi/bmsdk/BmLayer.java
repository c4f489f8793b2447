// Stand-in for the Baidu SDK (not served by any registry): only the members the map module calls.
package com.baidu.platform.comapi.bmsdk;

/** Internal layer (reached by the module through reflection). */
public class BmLayer {
}
