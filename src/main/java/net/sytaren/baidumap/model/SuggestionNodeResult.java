// Written from its callers in the Baidu map module (the class is not in the tree).
package net.sytaren.baidumap.model;

import java.util.ArrayList;
import java.util.List;

/** The speech result list: every node and the page shown. */
public class SuggestionNodeResult {
    private final List<SuggestionNode> allNodeList = new ArrayList<>();
    private int currentPage;

    public List<SuggestionNode> getAllNodeList() { return allNodeList; }

    public void setAllNodeList(List<SuggestionNode> nodes) {
        allNodeList.clear();
        if (nodes != null) allNodeList.addAll(nodes);
    }

    public int getCurrentPage() { return currentPage; }
    public void setCurrentPage(int page) { currentPage = page; }
}
