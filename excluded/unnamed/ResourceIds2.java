/*
 * Holds twenty-seven named integer identifiers as public static fields for other code to read.
 */
package unnamed;

public final class ResourceIds2 {
    /**
     * None of these fields is final, so they are not compile-time constants: callers read the
     * current value at run time instead of having it inlined, and any code in the program can
     * reassign them.
     */
    public static int resIdA1 = 2131558535;
    /**
     * Declaration order does not follow numeric order, since resIdA1 above holds a larger value
     * than every other field here.
     */
    public static int resIdA = 2131558439;
    public static int resIdB = 2131558440;
    public static int resIdC = 2131558444;
    public static int resIdD = 2131558445;
    public static int resIdE = 2131558446;
    public static int resIdF = 2131558447;
    public static int resIdG = 2131558448;
    public static int resIdH = 2131558449;
    public static int resIdI = 2131558450;
    public static int resIdJ = 2131558451;
    public static int resIdK = 2131558504;
    public static int resIdL = 2131558505;
    public static int resIdM = 2131558506;
    public static int resIdN = 2131558508;
    public static int resIdO = 2131558509;
    public static int resIdP = 2131558510;
    public static int resIdQ = 2131558519;
    public static int resIdR = 2131558520;
    public static int resIdS = 2131558521;
    public static int resIdT = 2131558523;
    public static int resIdU = 2131558525;
    public static int resIdV = 2131558528;
    public static int resIdW = 2131558529;
    public static int resIdX = 2131558530;
    public static int resIdY = 2131558531;
    public static int resIdZ = 2131558534;
}
