/*
 * Serializable holder of a grade id and a grade name as strings; unlike the other holders here,
 * its fields carry the grade prefix, so the accessors are getGradeId and getGradeName.
 */
package com.minolio.school.webservice.pojo;

import java.io.Serializable;

public class GradeBean implements Serializable {
    private static final long serialVersionUID = 1L;

    private String gradeId;
    private String gradeName;

    public String getGradeId() {
        return gradeId;
    }

    public void setGradeId(String gradeId) {
        this.gradeId = gradeId;
    }

    public String getGradeName() {
        return gradeName;
    }

    public void setGradeName(String gradeName) {
        this.gradeName = gradeName;
    }
}
