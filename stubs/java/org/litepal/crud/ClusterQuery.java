// Replacement for LitePal 1.x, written from the app's calls: the query DataSupport.where(...) returns, with findLast(Class).
package org.litepal.crud;

public class ClusterQuery {

    private final String[] mConditions;

    ClusterQuery(String[] conditions) {
        mConditions = conditions;
    }

    /** The last saved row of the class that matches the conditions, or null. */
    public <T> T findLast(Class<T> modelClass) {
        return DataSupport.last(modelClass, mConditions);
    }
}
