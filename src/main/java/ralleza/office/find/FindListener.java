/*
 * Callbacks for search progress: each hit, completion with all hits, and updates.
 */
package ralleza.office.find;

import java.util.EventListener;
import java.util.List;

public interface FindListener extends EventListener {
    void onMatch(SearchMatch match);

    void onFinished(List<SearchMatch> matches);

    void onUpdate();
}
