/*
 * Holds one line item of a payment receipt: its own id, the id of the receipt it belongs to, fee,
 * fee group and schedule identifiers, a description and the amount. The getters and setters do no
 * checks. PaymentF fills it from a "Detail" JSON object, and PaymentOtherAdapter reads it to draw
 * a row.
 */
package ph.edu.norsalor.astra;

public class PaymentOther {

    int PaymentOtherId;
    int PaymentId;
    String FeeId;
    String FeeGroupId;
    String PaymentScheduleId;
    String FeeDescription;
    /**
     * Stored as a float, so values set from JSON doubles keep only about seven significant digits.
     */
    float Amount;

    public int getPaymentOtherId() {
        return PaymentOtherId;
    }

    public void setPaymentOtherId(int paymentOtherId) {
        PaymentOtherId = paymentOtherId;
    }

    public int getPaymentId() {
        return PaymentId;
    }

    public void setPaymentId(int paymentId) {
        PaymentId = paymentId;
    }

    public String getFeeId() {
        return FeeId;
    }

    public void setFeeId(String feeId) {
        FeeId = feeId;
    }

    public String getFeeGroupId() {
        return FeeGroupId;
    }

    public void setFeeGroupId(String feeGroupId) {
        FeeGroupId = feeGroupId;
    }

    public String getPaymentScheduleId() {
        return PaymentScheduleId;
    }

    public void setPaymentScheduleId(String paymentScheduleId) {
        PaymentScheduleId = paymentScheduleId;
    }

    public String getFeeDescription() {
        return FeeDescription;
    }

    public void setFeeDescription(String feeDescription) {
        FeeDescription = feeDescription;
    }

    public float getAmount() {
        return Amount;
    }

    public void setAmount(float amount) {
        Amount = amount;
    }

}
