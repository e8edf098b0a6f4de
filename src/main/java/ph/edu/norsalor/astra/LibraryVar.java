/*
 * Groups shared enums: navigation targets, and leave statuses that each carry a fixed id from
 * PENDING 1 to DISAPPROVED 3.
 */
package ph.edu.norsalor.astra;

public class LibraryVar {

    public enum NavigationVar {
        HOME,
        DASHBOARD,
        APPLICATIONS,
        NOTIFICATIONS,
        MORE,
        BALANCE
    }

    public enum LeaveStatus {
        PENDING(1),
        APPROVED(2),
        DISAPPROVED(3);

        private final int id;
        public int getValue() { return id; }

        private LeaveStatus(int value){
            id = value;
        }


    }


}
