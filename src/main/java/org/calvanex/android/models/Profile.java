/*
 * User profile model filled from JSON and kept as JSON in preferences. It holds raw codes for
 * field, certificate and grade, with getters that turn those codes into Persian labels. Field
 * names match the JSON keys, since no annotations rename them, and the key is stored in mkey and
 * reached through getKey and setKey.
 */
package org.calvanex.android.models;

public class Profile {
    private String status;
    private String mkey;
    private String result;
    private String username;

    private String certif;
    private String name;
    private String type;
    private String grade;
    private String org_name;
    private String field;
    private String org_id;
    private String month;
    private String year;
    private String day;
    private String email;
    private String uval;

    private String[] courses;
    private Boolean unsubscribe;

    public String getStatus() {
        return status;
    }

    public void setStatus(String status) {
        this.status = status;
    }

    public String getKey() {
        return mkey;
    }

    public void setKey(String mkey) {
        this.mkey = mkey;
    }

    public String getUsername() {
        return username;
    }

    /**
     * null stays null. Codes f1 to f5 map to labels, and any other value gives prompt text asking
     * the user to tap here to enter it.
     */
    public String getField() {
        if (field==null) return null;
        else switch (field){
            case "f1":
                return "مهندسی";
            case "f2":
                return "علوم پزشکی";
            case "f3":
                return "علوم انسانی";
            case "f4":
                return "علوم پایه";
            case "f5":
                return "سایر";
            default:
                return "برای وارد کردن اینجا را لمس کنید";
        }
    }

    /**
     * Returns the raw code, such as "f1", instead of the label from getField.
     */
    public String getFieldSet() {
        return field;
    }


    public String getCertifSet() {
        return certif;
    }

    public String getGradeSet() {
        return grade;
    }

    public void setField(String mField) {
        field = mField;
    }

    public String getOrg_name() {
        return org_name;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    /**
     * Same scheme as getField, with codes c1 to c5.
     */
    public String getCertif() {
        if (certif==null) return null;
        else switch (certif){
            case "c1":
                return "دیپلم";
            case "c2":
                return "کاردانی";
            case "c3":
                return "کارشناسی";
            case "c4":
                return "کارشناسی ارشد";
            case "c5":
                return "دکترا";
            default:
                return "برای وارد کردن اینجا را لمس کنید";
        }
    }

    public void setCertif(String certif) {
        this.certif = certif;
    }

    /**
     * Same scheme as getField, with codes g1 to g3.
     */
    public String getGrade() {
        if (grade==null) return null;
        else switch (grade){
            case "g1":
                return "دانش آموز";
            case "g2":
                return "دانشجو";
            case "g3":
                return "فارغ التحصیل";
            default:
                return "برای وارد کردن اینجا را لمس کنید";
        }
    }

    public void setGrade(String grade) {
        this.grade = grade;
    }

    public String getOrg_id() {
        return org_id;
    }

    public String getMonth() {
        return month;
    }

    public String getDay() {
        return day;
    }

    public String getEmail() {
        return email;
    }

    public String getType() {
        return type;
    }

    public Boolean getUnsubscribe() {
        return unsubscribe;
    }

    public String getYear() {
        return year;
    }

    /**
     * True only when result equals "success"; result must be non-null, since equals is called on
     * it.
     */
    public Boolean getResult() {
        return result.equals("success");
    }

    /**
     * Returns the stored array itself, so callers share its contents.
     */
    public String[] getCourses() {
        return courses;
    }
}
