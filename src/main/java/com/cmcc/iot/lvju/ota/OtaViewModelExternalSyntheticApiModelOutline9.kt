/*
 * Declares an empty class with no members; it holds no state or behavior.
 */
package com.cmcc.iot.lvju.ota

class OtaViewModelExternalSyntheticApiModelOutline9
