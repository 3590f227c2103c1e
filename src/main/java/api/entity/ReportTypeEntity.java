package api.entity;

/**
 * 举报类型
 */
public class ReportTypeEntity {

    private String id;
    private String name;

    public String getId() {
        return id;
    }

    public String getName() {
        return name;
    }
}
