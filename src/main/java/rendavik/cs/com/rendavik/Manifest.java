/*
 * Holds one custom permission name as a constant for code to reference.
 */
package rendavik.cs.com.rendavik;

public final class Manifest {
    public static final class permission {
	     public static final String JPUSH_MESSAGE = "com.mengw.box.permission.JPUSH_MESSAGE";
    }
}
