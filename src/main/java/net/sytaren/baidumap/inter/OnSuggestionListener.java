// Written from its callers in the Baidu map module (the class is not in the tree).
package net.sytaren.baidumap.inter;

import net.sytaren.baidumap.model.SuggestionNode;

import java.util.List;

/** The host's speech side hears of spoken-destination searches. */
public interface OnSuggestionListener {
    void OnSuggestionStart(String keywords);

    void OnSuggestionResult(String keywords, List<SuggestionNode> nodes);

    void OnSuggestionError(String keywords, String error);

    default void fakeVoiceSelect(int index) {
    }
}
