package com.renvero

/** Base of the calendar units (written from YearUnit; the API follows the MIT library Tyme). */
abstract class AbstractTyme
