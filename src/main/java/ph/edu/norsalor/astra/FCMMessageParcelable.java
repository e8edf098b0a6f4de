/*
 * Carries one push-notification payload between Android components by flattening its fields into a
 * Parcel and rebuilding them from one. writeToParcel writes the fields in a fixed order. The
 * Parcel constructor, reached through CREATOR, reads them back in exactly that order, so the two
 * lists must be edited together. Outside parcelling, the getters and setters give plain field
 * access with no validation.
 */
package ph.edu.norsalor.astra;

import android.os.Parcel;
import android.os.Parcelable;

public class FCMMessageParcelable implements Parcelable{
    /**
     * Most fields start as empty text or 0, so a freshly built instance returns no null from their
     * getters. The four image fields start as null instead, and Parcel.writeString and readString
     * carry a null through unchanged.
     */
    private String command = "";
    private int notificationId = 0;
    private int notificationTypeId = 0;
    private String notificationType = "";
    private String title = "";
    private String message = "";
    private String contentImage = null;
    private String notificationDate = "";
    private int senderId = 0;
    private String senderName = "";
    private String senderImage = null;
    private String referenceId = "";
    private String encryptContentImage = null;
    private String encryptSenderImage = null;
    private String IdNumber = "";

    /**
     * Builds an empty payload holding the field defaults above, to be filled through the setters.
     */
    public FCMMessageParcelable() { }

    /**
     * Rebuilds a payload from a Parcel. A Parcel holds no field names, so the reads must match
     * writeToParcel in both order and type. One swapped readInt or readString would shift every
     * later field.
     */
    public FCMMessageParcelable(Parcel parcel){
        command = parcel.readString();
        notificationId = parcel.readInt();
        notificationTypeId = parcel.readInt();
        notificationType = parcel.readString();
        title = parcel.readString();
        message = parcel.readString();
        contentImage = parcel.readString();
        notificationDate = parcel.readString();
        senderId = parcel.readInt();
        senderName = parcel.readString();
        senderImage = parcel.readString();
        referenceId = parcel.readString();
        encryptContentImage = parcel.readString();
        encryptSenderImage = parcel.readString();
        IdNumber = parcel.readString();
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

    public String getIdNumber() {
        return IdNumber;
    }

    public void setIdNumber(String idNumber) {
        IdNumber = idNumber;
    }

    /**
     * Returns 0 because no field holds a file descriptor, so no special contents flag applies.
     */
    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel parcel, int i) {
        parcel.writeString(command);
        parcel.writeInt(notificationId);
        parcel.writeInt(notificationTypeId);
        parcel.writeString(notificationType);
        parcel.writeString(title);
        parcel.writeString(message);
        parcel.writeString(contentImage);
        parcel.writeString(notificationDate);
        parcel.writeInt(senderId);
        parcel.writeString(senderName);
        parcel.writeString(senderImage);
        parcel.writeString(referenceId);
        parcel.writeString(encryptContentImage);
        parcel.writeString(encryptSenderImage);
        parcel.writeString(IdNumber);
    }


    /**
     * Lets Android rebuild payloads from a Parcel, which requires the field to be named CREATOR.
     * createFromParcel delegates to the Parcel constructor, and newArray sizes an array for
     * several payloads.
     */
    public static final Parcelable.Creator CREATOR = new Parcelable.Creator() {
        @Override
        public FCMMessageParcelable createFromParcel(Parcel parcel) {
            return new FCMMessageParcelable(parcel);
        }

        @Override
        public FCMMessageParcelable[] newArray(int i) {
            return new FCMMessageParcelable[i];
        }
    };
}
