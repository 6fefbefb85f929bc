/*
 * Lists what a screen must handle: nodes of a NodeType with a more-pages flag and continuation
 * token, loading state, errors and toasts.
 */
package app.nodes;

import com.zentalia.belreno_library.bean.NodeInfo;
import com.zentalia.belreno_library.utils.NodeType;

import java.util.List;

import app.base.BaseView;

public interface NodeListView extends BaseView {
    void showNodes(List<NodeInfo> nodes, NodeType type, boolean hasMore, String token);
    void showLoading();
    void showError(String error);
    void hideLoading();
    void showToast(String message);
}
