/*
 * Holds a submission date and two string arrays of form field value ids and values, reachable both
 * through public fields and through getters and setters.
 */
package Fragments;

public class Dynamic_Search {
    public String Submited_dt;
    public String Form_Field_Value_Id[];
    public String Form_Field_Value[];

    public String getSubmited_dt() {
        return Submited_dt;
    }

    public void setSubmited_dt(String submited_dt) {
        Submited_dt = submited_dt;
    }

    public String[] getForm_Field_Value_Id() {
        return Form_Field_Value_Id;
    }

    /**
     * Stores the caller's array reference itself, so later changes to either side are seen by the
     * other.
     */
    public void setForm_Field_Value_Id(String[] form_Field_Value_Id) {
        Form_Field_Value_Id = form_Field_Value_Id;
    }

    public String[] getForm_Field_Value() {
        return Form_Field_Value;
    }

    public void setForm_Field_Value(String[] form_Field_Value) {
        Form_Field_Value = form_Field_Value;
    }

}
