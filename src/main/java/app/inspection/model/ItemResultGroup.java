/*
 * Groups checklist item results under one type string; Serializable for Bundle transport.
 */
package app.inspection.model;

import java.io.Serializable;
import java.util.List;

public class ItemResultGroup implements Serializable {

    public String type;

    public List<EntInspectionResultRequest.ChecklistItemResult> itemResultList;

}
