/*
 * Pairs a pass flag with checklist item results; unlike its neighbours it is not Serializable.
 */
package app.inspection.model;

import java.util.List;

public class ItemResultBundle {

    public boolean passed;

    public List<EntInspectionResultRequest.ChecklistItemResult> items;

}
