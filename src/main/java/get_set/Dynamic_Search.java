/*
 * Holds one form record as plain strings and string arrays: a title and form id, several array
 * groups named as spinner, plain field, RD and CB values with their ids, and per-submission data
 * such as a user form id, valid-upto and submitted dates, and a response status id. Every field is
 * public and also has a getter and setter that read or replace it directly. Nothing is copied,
 * validated or parsed, so dates and ids keep whatever string form the caller supplies, and null
 * stays null.
 */
package get_set;

public class Dynamic_Search {

    public String formTitle;
    public String Form_Id;
    /**
     * The value and id arrays are separate fields, and nothing here ties their lengths together,
     * so any pairing by index is left to the code that fills them.
     */
    public String [] Form_Spinner_Field_Value;
    public String [] Form_Spinner_Field_Value_Id;
    public String [] Form_Field_Value;
    public String [] Form_Field_Value_Id;

    /**
     * The RD group has only an id array, with no matching value array in this class.
     */
    public String [] Form_Field_RD_Value_Id;
    public String [] Form_Field_CB_Value;
    public String [] Form_Field_CB_Value_Id;


    public String userForm_id;
    /**
     * Dates are kept as strings with no format enforced, so comparing or sorting them depends on
     * the format the caller used.
     */
    public String ValidUpto_dt;
    public String Submited_dt;
    public String formResponseStatus_id;



    public String[] getForm_Field_RD_Value_Id() {
        return Form_Field_RD_Value_Id;
    }

    /**
     * The caller's array reference is stored itself, so later changes made through that array show
     * up through the getter, and the reverse.
     */
    public void setForm_Field_RD_Value_Id(String[] form_Field_RD_Value_Id) {
        Form_Field_RD_Value_Id = form_Field_RD_Value_Id;
    }

    public String getSubmited_dt() {
        return Submited_dt;
    }

    public void setSubmited_dt(String submited_dt) {
        Submited_dt = submited_dt;
    }

    public String[] getForm_Field_Value_Id() {
        return Form_Field_Value_Id;
    }

    public void setForm_Field_Value_Id(String[] form_Field_Value_Id) {
        Form_Field_Value_Id = form_Field_Value_Id;
    }

    public String[] getForm_Field_Value() {
        return Form_Field_Value;
    }

    public void setForm_Field_Value(String[] form_Field_Value) {
        Form_Field_Value = form_Field_Value;
    }

    public String[] getForm_Spinner_Field_Value_Id() {
        return Form_Spinner_Field_Value_Id;
    }

    public void setForm_Spinner_Field_Value_Id(String[] form_Spinner_Field_Value_Id) {
        Form_Spinner_Field_Value_Id = form_Spinner_Field_Value_Id;
    }

    public String[] getForm_Spinner_Field_Value() {
        return Form_Spinner_Field_Value;
    }

    public void setForm_Spinner_Field_Value(String[] form_Spinner_Field_Value) {
        Form_Spinner_Field_Value = form_Spinner_Field_Value;
    }

    public String getForm_Id() {
        return Form_Id;
    }

    public void setForm_Id(String form_Id) {
        Form_Id = form_Id;
    }

    public String[] getForm_Field_CB_Value_Id() {
        return Form_Field_CB_Value_Id;
    }

    public void setForm_Field_CB_Value_Id(String[] form_Field_CB_Value_Id) {
        Form_Field_CB_Value_Id = form_Field_CB_Value_Id;
    }

    public String[] getForm_Field_CB_Value() {
        return Form_Field_CB_Value;
    }

    public void setForm_Field_CB_Value(String[] form_Field_CB_Value) {
        Form_Field_CB_Value = form_Field_CB_Value;
    }

    public String getFormResponseStatus_id() {
        return formResponseStatus_id;
    }

    public void setFormResponseStatus_id(String formResponseStatus_id) {
        this.formResponseStatus_id = formResponseStatus_id;
    }

    public String getUserForm_id() {
        return userForm_id;
    }

    public void setUserForm_id(String userForm_id) {
        this.userForm_id = userForm_id;
    }

    public String getFormTitle() {
        return formTitle;
    }

    public void setFormTitle(String formTitle) {
        this.formTitle = formTitle;
    }

    public String getValidUpto_dt() {
        return ValidUpto_dt;
    }

    public void setValidUpto_dt(String validUpto_dt) {
        ValidUpto_dt = validUpto_dt;
    }
}
