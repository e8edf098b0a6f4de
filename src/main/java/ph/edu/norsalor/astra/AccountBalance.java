/*
 * Mutable record of one fee line on a student account: its description, amounts, due date, and the
 * enrollment, school year, semester, fee group, fee and payment schedule identifiers it belongs
 * to. Fields are package-private, so classes in this package can read or write them directly as
 * well as through the accessors. The amounts are boxed Doubles, so each stays null until set, and
 * unboxing an unset one throws.
 */
package ph.edu.norsalor.astra;

public class AccountBalance {
    String Description;
    /**
     * No amount is derived here: Balance and RoundedBalance keep whatever the setters were given,
     * with no link to Amount, PaymentMade or APDisc.
     */
    Double Amount;
    Double PaymentMade;
    Double APDisc;
    Double Balance;
    Double RoundedBalance;
    /**
     * Kept as text; no date parsing or checking happens in this class.
     */
    String DueDate;
    /**
     * The only primitive field, so it reads 0 until set, while the identifiers beside it read
     * null.
     */
    int EnrollmentBatchId;
    String SchoolYear;
    String SemesterId;
    String FeeGroupId;
    String FeeId;
    String PaymentScheduleId;

    public int getEnrollmentBatchId() {
        return EnrollmentBatchId;
    }

    public void setEnrollmentBatchId(int enrollmentBatchId) {
        EnrollmentBatchId = enrollmentBatchId;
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

    public String getFeeGroupId() {
        return FeeGroupId;
    }

    public void setFeeGroupId(String feeGroupId) {
        FeeGroupId = feeGroupId;
    }

    public String getFeeId() {
        return FeeId;
    }

    public void setFeeId(String feeId) {
        FeeId = feeId;
    }

    public String getPaymentScheduleId() {
        return PaymentScheduleId;
    }

    public void setPaymentScheduleId(String paymentScheduleId) {
        PaymentScheduleId = paymentScheduleId;
    }

    public String getDescription() {
        return Description;
    }

    public void setDescription(String description) {
        Description = description;
    }

    public Double getAmount() {
        return Amount;
    }

    public void setAmount(Double amount) {
        Amount = amount;
    }

    public Double getPaymentMade() {
        return PaymentMade;
    }

    public void setPaymentMade(Double paymentMade) {
        PaymentMade = paymentMade;
    }

    public Double getAPDisc() {
        return APDisc;
    }

    public void setAPDisc(Double APDisc) {
        this.APDisc = APDisc;
    }

    public Double getBalance() {
        return Balance;
    }

    public void setBalance(Double balance) {
        Balance = balance;
    }

    public Double getRoundedBalance() {
        return RoundedBalance;
    }

    public void setRoundedBalance(Double roundedBalance) {
        RoundedBalance = roundedBalance;
    }

    public String getDueDate() {
        return DueDate;
    }

    public void setDueDate(String dueDate) {
        DueDate = dueDate;
    }
}
