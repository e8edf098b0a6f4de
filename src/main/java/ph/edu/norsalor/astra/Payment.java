/*
 * Holds one payment record: ids, payor fields, school year, semester, a date string, a total
 * amount and a list of PaymentOther entries. PaymentAdapter shows the school year, semester, date
 * and formatted total, uses the id as the row tag and lists the entries in a nested list.
 */
package ph.edu.norsalor.astra;

import java.util.ArrayList;

public class Payment {
    /**
     * Fields are package-private, so code in the same package can set them without the setters.
     */
    int PaymentId;
    String ORNo;
    String PayorType;
    String PayorId;
    String PayorNumber;
    String Description;
    String SchoolYear;
    String SemesterId;
    /**
     * Stored as text and shown unchanged by PaymentAdapter.
     */
    String ORDate;
    /**
     * PaymentAdapter shows this with digit grouping and two decimals.
     */
    double TotalAmount;

    public String getORDate() {
        return ORDate;
    }

    public void setORDate(String ORDate) {
        this.ORDate = ORDate;
    }

    public double getTotalAmount() {
        return TotalAmount;
    }

    public void setTotalAmount(double totalAmount) {
        TotalAmount = totalAmount;
    }

    public ArrayList<PaymentOther> getPaymentOther() {
        return paymentOther;
    }

    public void setPaymentOther(ArrayList<PaymentOther> paymentOther) {
        this.paymentOther = paymentOther;
    }

    /**
     * Null until set, and PaymentAdapter passes it straight to PaymentOtherAdapter.
     */
    private ArrayList<PaymentOther> paymentOther;
    public int getPaymentId() {
        return PaymentId;
    }

    public void setPaymentId(int paymentId) {
        PaymentId = paymentId;
    }

    public String getORNo() {
        return ORNo;
    }

    public void setORNo(String ORNo) {
        this.ORNo = ORNo;
    }

    public String getPayorType() {
        return PayorType;
    }

    public void setPayorType(String payorType) {
        PayorType = payorType;
    }

    public String getPayorId() {
        return PayorId;
    }

    public void setPayorId(String payorId) {
        PayorId = payorId;
    }

    public String getPayorNumber() {
        return PayorNumber;
    }

    public void setPayorNumber(String payorNumber) {
        PayorNumber = payorNumber;
    }

    public String getDescription() {
        return Description;
    }

    public void setDescription(String description) {
        Description = description;
    }

    public String getSchoolYear() {
        return SchoolYear;
    }

    public void setSchoolYear(String schoolYear) {
        SchoolYear = schoolYear;
    }

    public String getSemesterId() {
        return SemesterId;
    }

    public void setSemesterId(String semesterId) {
        SemesterId = semesterId;
    }
}
