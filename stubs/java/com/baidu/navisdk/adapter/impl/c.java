// Stand-in for the Baidu SDK (not served by any registry): only the members the map module calls.
package com.baidu.navisdk.adapter.impl;

/** Obfuscated navigation internals (reached by the module through reflection). */
public class c {
}
