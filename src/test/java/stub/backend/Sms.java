package stub.backend;

/** Reads the SMS code that the stand-in backend made, as a tester reads it from its log. */
public final class Sms {
    private Sms() {
    }

    public static String code(String phone, String type) {
        synchronized (Store.class) {
            return Store.sms.get(phone + "/" + type);
        }
    }
}
