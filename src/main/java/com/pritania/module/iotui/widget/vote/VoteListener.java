/*
 * Declares an interface with no methods, so implementing it adds no required members.
 */
package com.pritania.module.iotui.widget.vote;

public interface VoteListener {
}
