/*
 * Data holder for one notification, with a getter and a setter for each field and no checks.
 * Strings default to "", except contentImage and the two encrypted image fields, which default to
 * null. Numbers default to 0. FCMAdapter reads the command, the ids, the text fields and
 * contentImage, and it treats a null contentImage as a message with no image.
 */
package ph.edu.norsalor.astra;

public class FCMMessage {
    /**
     * FCMAdapter puts this on the row's tag for click handlers.
     */
    private String command="";
    private int notificationId=0;
    private int notificationTypeId= 0;
    private String notificationType="";
    private String title="";
    /**
     * Rendered as HTML by FCMAdapter.
     */
    private String message="";
    /**
     * While null, or the text "null", the adapter hides the image view; otherwise it is a path
     * added after the server address.
     */
    private String contentImage =null;
    /**
     * Shown exactly as stored, with no parsing or formatting.
     */
    private String notificationDate="";
    private int senderId = 0;
    /**
     * Shown as the announcer text in the row.
     */
    private String senderName="";
    private String senderImage="";
    private String referenceId="";
    private String encryptContentImage =null;
    private String encryptSenderImage =null;
    private int ShowButton =0;
    private int IsViewed =0;
    /**
     * Put on the announcer view's tag in each row.
     */
    private int StudentId = 0;
    /**
     * Put on the message view's tag.
     */
    private int FeeId = 0;
    /**
     * Put on the date view's tag.
     */
    private int PaymentScheduleId = 0;
    /**
     * Put on the school-year view's tag; the view's text is left unchanged.
     */
    private int SchoolYear = 0;
    /**
     * A string, unlike the other ids, and put on the semester view's tag.
     */
    private String SemesterId = "";

    public int getSchoolYear() {
        return SchoolYear;
    }

    public void setSchoolYear(int schoolYear) {
        SchoolYear = schoolYear;
    }

    public String getSemesterId() {
        return SemesterId;
    }

    public void setSemesterId(String semesterId) {
        SemesterId = semesterId;
    }

    public int getFeeId() {
        return FeeId;
    }

    public void setFeeId(int feeId) {
        FeeId = feeId;
    }

    public int getPaymentScheduleId() {
        return PaymentScheduleId;
    }

    public void setPaymentScheduleId(int paymentScheduleId) {
        PaymentScheduleId = paymentScheduleId;
    }

    public int getStudentId() {
        return StudentId;
    }

    public void setStudentId(int studentId) {
        StudentId = studentId;
    }

    public int getIsViewed() {
        return IsViewed;
    }

    public void setIsViewed(int isViewed) {
        IsViewed = isViewed;
    }

    public int getShowButton() {
        return ShowButton;
    }

    public void setShowButton(int showButton) {
        ShowButton = showButton;
    }

    public String getCommand() {
        return command;
    }

    public void setCommand(String command) {
        this.command = command;
    }

    public int getNotificationId() {
        return notificationId;
    }

    public void setNotificationId(int notificationId) {
        this.notificationId = notificationId;
    }

    public int getNotificationTypeId() {
        return notificationTypeId;
    }

    public void setNotificationTypeId(int notificationTypeId) {
        this.notificationTypeId = notificationTypeId;
    }

    public String getNotificationType() {
        return notificationType;
    }

    public void setNotificationType(String notificationType) {
        this.notificationType = notificationType;
    }

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public String getMessage() {
        return message;
    }

    public void setMessage(String message) {
        this.message = message;
    }

    public String getContentImage() {
        return contentImage;
    }

    public void setContentImage(String contentImage) {
        // Passing null or "null" makes the row hide its image.
        this.contentImage = contentImage;
    }

    public String getNotificationDate() {
        return notificationDate;
    }

    public void setNotificationDate(String notificationDate) {
        this.notificationDate = notificationDate;
    }

    public int getSenderId() {
        return senderId;
    }

    public void setSenderId(int senderId) {
        this.senderId = senderId;
    }

    public String getSenderName() {
        return senderName;
    }

    public void setSenderName(String senderName) {
        this.senderName = senderName;
    }

    public String getSenderImage() {
        return senderImage;
    }

    public void setSenderImage(String senderImage) {
        this.senderImage = senderImage;
    }

    public String getReferenceId() {
        return referenceId;
    }

    public void setReferenceId(String referenceId) {
        this.referenceId = referenceId;
    }

    public String getEncryptContentImage() {
        return encryptContentImage;
    }

    public void setEncryptContentImage(String encryptContentImage) {
        this.encryptContentImage = encryptContentImage;
    }

    public String getEncryptSenderImage() {
        return encryptSenderImage;
    }

    public void setEncryptSenderImage(String encryptSenderImage) {
        this.encryptSenderImage = encryptSenderImage;
    }
}
