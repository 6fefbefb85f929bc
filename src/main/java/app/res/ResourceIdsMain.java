package app.res;

/**
 * Each field holds exactly the number in its own name, so changing a value means renaming the
 * field and every reference to it. The 214 fields run in ascending order from 2131558453 to
 * 2131560137, a span of 1684. They are sparse and cannot be rebuilt from a first value plus an
 * index. Keeping the order makes a duplicate or a mistyped digit stand out against its neighbours.
 * The class holds only static state, so an instance adds nothing the class name does not give.
 */
public final class ResourceIdsMain {
    /**
     * These fields are static but not final, so readers get the current run-time value rather than
     * a copy fixed at compile time. An assignment from anywhere changes the value for every
     * reader, and with no volatile or lock, a write on one thread has no set moment when another
     * thread sees it. Making them final with these literal initialisers would turn them into
     * compile-time constants that other classes copy in, so a later value change would need those
     * classes compiled again. As non-constants they cannot be case labels in a switch.
     */
    public static int res2131558453 = 2131558453;
    public static int res2131558479 = 2131558479;
    public static int res2131558486 = 2131558486;
    public static int res2131558606 = 2131558606;
    public static int res2131558615 = 2131558615;
    public static int res2131558638 = 2131558638;
    public static int res2131558812 = 2131558812;
    public static int res2131558821 = 2131558821;
    public static int res2131558822 = 2131558822;
    public static int res2131558834 = 2131558834;
    public static int res2131558835 = 2131558835;
    public static int res2131558839 = 2131558839;
    public static int res2131558842 = 2131558842;
    public static int res2131558843 = 2131558843;
    public static int res2131558846 = 2131558846;
    public static int res2131558847 = 2131558847;
    public static int res2131558848 = 2131558848;
    public static int res2131558851 = 2131558851;
    public static int res2131558854 = 2131558854;
    public static int res2131558855 = 2131558855;
    public static int res2131558858 = 2131558858;
    public static int res2131558864 = 2131558864;
    public static int res2131558895 = 2131558895;
    public static int res2131558896 = 2131558896;
    public static int res2131558902 = 2131558902;
    public static int res2131558903 = 2131558903;
    public static int res2131558945 = 2131558945;
    public static int res2131558960 = 2131558960;
    public static int res2131558970 = 2131558970;
    public static int res2131558971 = 2131558971;
    public static int res2131558972 = 2131558972;
    public static int res2131558986 = 2131558986;
    public static int res2131559001 = 2131559001;
    public static int res2131559003 = 2131559003;
    public static int res2131559007 = 2131559007;
    public static int res2131559008 = 2131559008;
    public static int res2131559018 = 2131559018;
    public static int res2131559038 = 2131559038;
    public static int res2131559039 = 2131559039;
    public static int res2131559040 = 2131559040;
    public static int res2131559041 = 2131559041;
    public static int res2131559042 = 2131559042;
    public static int res2131559043 = 2131559043;
    public static int res2131559045 = 2131559045;
    public static int res2131559046 = 2131559046;
    public static int res2131559047 = 2131559047;
    public static int res2131559048 = 2131559048;
    public static int res2131559049 = 2131559049;
    public static int res2131559063 = 2131559063;
    public static int res2131559072 = 2131559072;
    public static int res2131559073 = 2131559073;
    public static int res2131559078 = 2131559078;
    public static int res2131559079 = 2131559079;
    public static int res2131559080 = 2131559080;
    public static int res2131559081 = 2131559081;
    public static int res2131559082 = 2131559082;
    public static int res2131559083 = 2131559083;
    public static int res2131559084 = 2131559084;
    public static int res2131559085 = 2131559085;
    public static int res2131559086 = 2131559086;
    public static int res2131559087 = 2131559087;
    public static int res2131559088 = 2131559088;
    public static int res2131559089 = 2131559089;
    public static int res2131559090 = 2131559090;
    public static int res2131559091 = 2131559091;
    public static int res2131559092 = 2131559092;
    public static int res2131559093 = 2131559093;
    public static int res2131559094 = 2131559094;
    public static int res2131559095 = 2131559095;
    public static int res2131559096 = 2131559096;
    public static int res2131559097 = 2131559097;
    public static int res2131559098 = 2131559098;
    public static int res2131559099 = 2131559099;
    public static int res2131559100 = 2131559100;
    public static int res2131559101 = 2131559101;
    public static int res2131559105 = 2131559105;
    public static int res2131559106 = 2131559106;
    public static int res2131559107 = 2131559107;
    public static int res2131559108 = 2131559108;
    public static int res2131559110 = 2131559110;
    public static int res2131559111 = 2131559111;
    public static int res2131559112 = 2131559112;
    public static int res2131559113 = 2131559113;
    public static int res2131559114 = 2131559114;
    public static int res2131559116 = 2131559116;
    public static int res2131559117 = 2131559117;
    public static int res2131559118 = 2131559118;
    public static int res2131559119 = 2131559119;
    public static int res2131559123 = 2131559123;
    public static int res2131559124 = 2131559124;
    public static int res2131559125 = 2131559125;
    public static int res2131559131 = 2131559131;
    public static int res2131559132 = 2131559132;
    public static int res2131559138 = 2131559138;
    public static int res2131559139 = 2131559139;
    /**
     * Neighbouring values are not evenly spaced. 2131559139 is followed by 2131559226, a gap of
     * 87, so stepping by a fixed amount does not reach the next field.
     */
    public static int res2131559226 = 2131559226;
    public static int res2131559231 = 2131559231;
    public static int res2131559275 = 2131559275;
    public static int res2131559276 = 2131559276;
    public static int res2131559281 = 2131559281;
    public static int res2131559282 = 2131559282;
    public static int res2131559283 = 2131559283;
    public static int res2131559284 = 2131559284;
    public static int res2131559285 = 2131559285;
    public static int res2131559286 = 2131559286;
    public static int res2131559318 = 2131559318;
    public static int res2131559349 = 2131559349;
    public static int res2131559354 = 2131559354;
    public static int res2131559359 = 2131559359;
    public static int res2131559391 = 2131559391;
    public static int res2131559392 = 2131559392;
    public static int res2131559393 = 2131559393;
    public static int res2131559394 = 2131559394;
    public static int res2131559395 = 2131559395;
    public static int res2131559396 = 2131559396;
    public static int res2131559397 = 2131559397;
    public static int res2131559399 = 2131559399;
    public static int res2131559402 = 2131559402;
    public static int res2131559408 = 2131559408;
    public static int res2131559409 = 2131559409;
    public static int res2131559417 = 2131559417;
    public static int res2131559454 = 2131559454;
    public static int res2131559475 = 2131559475;
    public static int res2131559476 = 2131559476;
    public static int res2131559497 = 2131559497;
    public static int res2131559501 = 2131559501;
    public static int res2131559502 = 2131559502;
    public static int res2131559504 = 2131559504;
    public static int res2131559519 = 2131559519;
    public static int res2131559520 = 2131559520;
    public static int res2131559521 = 2131559521;
    public static int res2131559522 = 2131559522;
    public static int res2131559523 = 2131559523;
    public static int res2131559524 = 2131559524;
    public static int res2131559525 = 2131559525;
    public static int res2131559526 = 2131559526;
    public static int res2131559527 = 2131559527;
    public static int res2131559558 = 2131559558;
    public static int res2131559559 = 2131559559;
    public static int res2131559560 = 2131559560;
    public static int res2131559561 = 2131559561;
    public static int res2131559564 = 2131559564;
    public static int res2131559565 = 2131559565;
    public static int res2131559566 = 2131559566;
    public static int res2131559567 = 2131559567;
    public static int res2131559568 = 2131559568;
    public static int res2131559569 = 2131559569;
    public static int res2131559570 = 2131559570;
    public static int res2131559571 = 2131559571;
    public static int res2131559572 = 2131559572;
    public static int res2131559573 = 2131559573;
    public static int res2131559574 = 2131559574;
    public static int res2131559575 = 2131559575;
    public static int res2131559576 = 2131559576;
    public static int res2131559577 = 2131559577;
    public static int res2131559578 = 2131559578;
    public static int res2131559579 = 2131559579;
    public static int res2131559580 = 2131559580;
    public static int res2131559601 = 2131559601;
    public static int res2131559603 = 2131559603;
    public static int res2131559604 = 2131559604;
    public static int res2131559606 = 2131559606;
    public static int res2131559607 = 2131559607;
    public static int res2131559623 = 2131559623;
    public static int res2131559624 = 2131559624;
    public static int res2131559627 = 2131559627;
    public static int res2131559647 = 2131559647;
    public static int res2131559651 = 2131559651;
    public static int res2131559659 = 2131559659;
    public static int res2131559666 = 2131559666;
    public static int res2131559693 = 2131559693;
    public static int res2131559727 = 2131559727;
    public static int res2131559731 = 2131559731;
    public static int res2131559854 = 2131559854;
    public static int res2131559856 = 2131559856;
    public static int res2131559921 = 2131559921;
    public static int res2131559955 = 2131559955;
    public static int res2131559960 = 2131559960;
    public static int res2131559961 = 2131559961;
    public static int res2131559980 = 2131559980;
    public static int res2131559984 = 2131559984;
    public static int res2131559985 = 2131559985;
    public static int res2131560025 = 2131560025;
    public static int res2131560026 = 2131560026;
    public static int res2131560027 = 2131560027;
    public static int res2131560029 = 2131560029;
    public static int res2131560035 = 2131560035;
    public static int res2131560036 = 2131560036;
    public static int res2131560037 = 2131560037;
    public static int res2131560038 = 2131560038;
    public static int res2131560039 = 2131560039;
    public static int res2131560040 = 2131560040;
    public static int res2131560041 = 2131560041;
    public static int res2131560042 = 2131560042;
    public static int res2131560047 = 2131560047;
    public static int res2131560048 = 2131560048;
    public static int res2131560049 = 2131560049;
    public static int res2131560050 = 2131560050;
    public static int res2131560051 = 2131560051;
    public static int res2131560052 = 2131560052;
    public static int res2131560053 = 2131560053;
    public static int res2131560060 = 2131560060;
    public static int res2131560061 = 2131560061;
    public static int res2131560063 = 2131560063;
    public static int res2131560064 = 2131560064;
    public static int res2131560071 = 2131560071;
    public static int res2131560072 = 2131560072;
    public static int res2131560078 = 2131560078;
    public static int res2131560079 = 2131560079;
    public static int res2131560080 = 2131560080;
    public static int res2131560081 = 2131560081;
    public static int res2131560084 = 2131560084;
    public static int res2131560091 = 2131560091;
    /**
     * The largest value here, 2131560137, is 15,923,510 below Integer.MAX_VALUE (2147483647). A
     * literal past that limit is rejected for an int field, so any larger number would need a
     * long.
     */
    public static int res2131560137 = 2131560137;
}
