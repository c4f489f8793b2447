/*
 * Empty interface with no members, so implementers have nothing to define.
 */
package com.mideto.group.callback

interface LogCallback
