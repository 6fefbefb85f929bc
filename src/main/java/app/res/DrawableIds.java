package app.res;

/**
 * Every id begins with 0x7f08, so none collides with the attr, string or layout ids. Each literal
 * is below 0x80000000, so the int cast changes nothing, every id is positive, and signed
 * comparison follows hex order. The fields are static but not final, so they are not compile-time
 * constants and any code may reassign them.
 */
public final class DrawableIds {
    /**
     * Unsuffixed ids rise with letter order, a to z then A to Z, from 0x7f08017a up to 0x7f080626
     * at drawable_Z. Every suffixed field below has a larger id than all of these.
     */
    public static int drawable_a = (int) 0x7f08017a;
    public static int drawable_b = (int) 0x7f080187;
    public static int drawable_c = (int) 0x7f0801e0;
    public static int drawable_d = (int) 0x7f08023a;
    public static int drawable_e = (int) 0x7f08023b;
    public static int drawable_f = (int) 0x7f080263;
    public static int drawable_g = (int) 0x7f0802b6;
    public static int drawable_h = (int) 0x7f0802b7;
    public static int drawable_i = (int) 0x7f0802c4;
    public static int drawable_j = (int) 0x7f0802c6;
    public static int drawable_k = (int) 0x7f08031a;
    public static int drawable_l = (int) 0x7f080329;
    public static int drawable_m = (int) 0x7f080351;
    public static int drawable_n = (int) 0x7f080360;
    public static int drawable_o = (int) 0x7f08036a;
    public static int drawable_p = (int) 0x7f080376;
    public static int drawable_q = (int) 0x7f08037f;
    public static int drawable_r = (int) 0x7f080385;
    public static int drawable_s = (int) 0x7f080392;
    public static int drawable_t = (int) 0x7f080483;
    public static int drawable_u = (int) 0x7f080484;
    public static int drawable_v = (int) 0x7f080486;
    public static int drawable_w = (int) 0x7f080487;
    public static int drawable_x = (int) 0x7f0804cf;
    public static int drawable_y = (int) 0x7f0804d0;
    public static int drawable_z = (int) 0x7f0804d1;
    public static int drawable_A = (int) 0x7f080510;
    public static int drawable_B = (int) 0x7f080528;
    public static int drawable_C = (int) 0x7f08053a;
    public static int drawable_D = (int) 0x7f08053b;
    public static int drawable_E = (int) 0x7f08053c;
    public static int drawable_F = (int) 0x7f08053e;
    public static int drawable_G = (int) 0x7f080541;
    public static int drawable_H = (int) 0x7f080543;
    public static int drawable_I = (int) 0x7f080544;
    public static int drawable_J = (int) 0x7f080548;
    public static int drawable_K = (int) 0x7f08054e;
    public static int drawable_L = (int) 0x7f080550;
    public static int drawable_M = (int) 0x7f080551;
    public static int drawable_N = (int) 0x7f080569;
    public static int drawable_O = (int) 0x7f080579;
    public static int drawable_P = (int) 0x7f08057c;
    public static int drawable_Q = (int) 0x7f0805b5;
    public static int drawable_R = (int) 0x7f0805b6;
    public static int drawable_S = (int) 0x7f0805b8;
    public static int drawable_T = (int) 0x7f0805cd;
    public static int drawable_U = (int) 0x7f0805fe;
    public static int drawable_V = (int) 0x7f080613;
    public static int drawable_W = (int) 0x7f08061a;
    public static int drawable_X = (int) 0x7f08061c;
    public static int drawable_Y = (int) 0x7f080623;
    public static int drawable_Z = (int) 0x7f080626;
    /**
     * Suffixed fields are declared grouped by letter (a0, a1, a2, a3), but the ids ascend by
     * suffix first. All ...0 ids run from 0x7f08062b to 0x7f080810, the ...1 ids from 0x7f08081c
     * to 0x7f080adb, the ...2 ids from 0x7f080ae2 to 0x7f080cc6, and the ...3 ids from 0x7f080cc8
     * to 0x7f080d6a. Source order is therefore not numeric order; sort by value if order matters.
     */
    public static int drawable_a0 = (int) 0x7f08062b;
    /**
     * Within one suffix, ids rise with letter order, a to z then A to Z. For example, drawable_z1
     * is 0x7f080a9e and drawable_A1 is 0x7f080a9f.
     */
    public static int drawable_a1 = (int) 0x7f08081c;
    public static int drawable_a2 = (int) 0x7f080ae2;
    public static int drawable_a3 = (int) 0x7f080cc8;
    /**
     * Neighbours in one series are not one apart: drawable_a0 is 0x7f08062b and drawable_b0 is
     * 0x7f08062e.
     */
    public static int drawable_b0 = (int) 0x7f08062e;
    public static int drawable_b1 = (int) 0x7f08081d;
    public static int drawable_b2 = (int) 0x7f080ae6;
    public static int drawable_b3 = (int) 0x7f080ccf;
    public static int drawable_c0 = (int) 0x7f080662;
    public static int drawable_c1 = (int) 0x7f08082a;
    public static int drawable_c2 = (int) 0x7f080af9;
    public static int drawable_c3 = (int) 0x7f080cd2;
    public static int drawable_d0 = (int) 0x7f080666;
    public static int drawable_d1 = (int) 0x7f080843;
    public static int drawable_d2 = (int) 0x7f080afc;
    public static int drawable_d3 = (int) 0x7f080cd6;
    public static int drawable_e0 = (int) 0x7f08066b;
    public static int drawable_e1 = (int) 0x7f080846;
    public static int drawable_e2 = (int) 0x7f080aff;
    public static int drawable_e3 = (int) 0x7f080cdc;
    public static int drawable_f0 = (int) 0x7f08066c;
    public static int drawable_f1 = (int) 0x7f080922;
    public static int drawable_f2 = (int) 0x7f080b00;
    public static int drawable_f3 = (int) 0x7f080cdf;
    public static int drawable_g0 = (int) 0x7f08066d;
    public static int drawable_g1 = (int) 0x7f080923;
    public static int drawable_g2 = (int) 0x7f080b04;
    public static int drawable_g3 = (int) 0x7f080ce2;
    public static int drawable_h0 = (int) 0x7f08066f;
    public static int drawable_h1 = (int) 0x7f080925;
    public static int drawable_h2 = (int) 0x7f080b1c;
    public static int drawable_h3 = (int) 0x7f080ce6;
    public static int drawable_i0 = (int) 0x7f080670;
    public static int drawable_i1 = (int) 0x7f080926;
    public static int drawable_i2 = (int) 0x7f080b1d;
    public static int drawable_i3 = (int) 0x7f080cea;
    public static int drawable_j0 = (int) 0x7f080671;
    public static int drawable_j1 = (int) 0x7f080927;
    public static int drawable_j2 = (int) 0x7f080b22;
    public static int drawable_j3 = (int) 0x7f080cf0;
    public static int drawable_k0 = (int) 0x7f080672;
    public static int drawable_k1 = (int) 0x7f080929;
    public static int drawable_k2 = (int) 0x7f080b25;
    public static int drawable_k3 = (int) 0x7f080cf9;
    public static int drawable_l0 = (int) 0x7f080673;
    public static int drawable_l1 = (int) 0x7f08092a;
    public static int drawable_l2 = (int) 0x7f080b2d;
    public static int drawable_l3 = (int) 0x7f080d04;
    public static int drawable_m0 = (int) 0x7f080674;
    public static int drawable_m1 = (int) 0x7f08092b;
    public static int drawable_m2 = (int) 0x7f080b2e;
    public static int drawable_m3 = (int) 0x7f080d06;
    public static int drawable_n0 = (int) 0x7f080675;
    public static int drawable_n1 = (int) 0x7f08092c;
    public static int drawable_n2 = (int) 0x7f080b2f;
    public static int drawable_n3 = (int) 0x7f080d0c;
    public static int drawable_o0 = (int) 0x7f080676;
    public static int drawable_o1 = (int) 0x7f08092e;
    public static int drawable_o2 = (int) 0x7f080b30;
    public static int drawable_o3 = (int) 0x7f080d11;
    public static int drawable_p0 = (int) 0x7f080677;
    public static int drawable_p1 = (int) 0x7f08093a;
    public static int drawable_p2 = (int) 0x7f080b46;
    public static int drawable_p3 = (int) 0x7f080d14;
    public static int drawable_q0 = (int) 0x7f080678;
    public static int drawable_q1 = (int) 0x7f080956;
    public static int drawable_q2 = (int) 0x7f080b49;
    public static int drawable_q3 = (int) 0x7f080d16;
    public static int drawable_r0 = (int) 0x7f08067a;
    public static int drawable_r1 = (int) 0x7f080a58;
    public static int drawable_r2 = (int) 0x7f080b4e;
    public static int drawable_r3 = (int) 0x7f080d17;
    public static int drawable_s0 = (int) 0x7f08067b;
    public static int drawable_s1 = (int) 0x7f080a65;
    public static int drawable_s2 = (int) 0x7f080b5c;
    public static int drawable_s3 = (int) 0x7f080d1d;
    /**
     * Gaps can be wide: drawable_s0 is 0x7f08067b and drawable_t0 is 0x7f0806b9.
     */
    public static int drawable_t0 = (int) 0x7f0806b9;
    public static int drawable_t1 = (int) 0x7f080a72;
    public static int drawable_t2 = (int) 0x7f080b5d;
    public static int drawable_t3 = (int) 0x7f080d20;
    public static int drawable_u0 = (int) 0x7f0806ba;
    public static int drawable_u1 = (int) 0x7f080a8e;
    public static int drawable_u2 = (int) 0x7f080b5e;
    public static int drawable_u3 = (int) 0x7f080d22;
    public static int drawable_v0 = (int) 0x7f0806c4;
    public static int drawable_v1 = (int) 0x7f080a92;
    public static int drawable_v2 = (int) 0x7f080b6a;
    public static int drawable_v3 = (int) 0x7f080d23;
    public static int drawable_w0 = (int) 0x7f0806c8;
    public static int drawable_w1 = (int) 0x7f080a93;
    public static int drawable_w2 = (int) 0x7f080b6b;
    public static int drawable_w3 = (int) 0x7f080d24;
    public static int drawable_x0 = (int) 0x7f0806d0;
    public static int drawable_x1 = (int) 0x7f080a97;
    public static int drawable_x2 = (int) 0x7f080bdf;
    public static int drawable_x3 = (int) 0x7f080d25;
    public static int drawable_y0 = (int) 0x7f0806e5;
    public static int drawable_y1 = (int) 0x7f080a9c;
    public static int drawable_y2 = (int) 0x7f080bef;
    public static int drawable_y3 = (int) 0x7f080d28;
    public static int drawable_z0 = (int) 0x7f0806e9;
    public static int drawable_z1 = (int) 0x7f080a9e;
    public static int drawable_z2 = (int) 0x7f080bf1;
    public static int drawable_z3 = (int) 0x7f080d29;
    public static int drawable_A0 = (int) 0x7f0806eb;
    public static int drawable_A1 = (int) 0x7f080a9f;
    public static int drawable_A2 = (int) 0x7f080c7a;
    public static int drawable_A3 = (int) 0x7f080d2b;
    public static int drawable_B0 = (int) 0x7f08072b;
    public static int drawable_B1 = (int) 0x7f080aa0;
    public static int drawable_B2 = (int) 0x7f080c7b;
    public static int drawable_B3 = (int) 0x7f080d2d;
    public static int drawable_C0 = (int) 0x7f08072d;
    public static int drawable_C1 = (int) 0x7f080aa1;
    public static int drawable_C2 = (int) 0x7f080c7c;
    public static int drawable_C3 = (int) 0x7f080d36;
    public static int drawable_D0 = (int) 0x7f08072e;
    public static int drawable_D1 = (int) 0x7f080aa7;
    public static int drawable_D2 = (int) 0x7f080c7d;
    public static int drawable_D3 = (int) 0x7f080d3a;
    public static int drawable_E0 = (int) 0x7f080730;
    public static int drawable_E1 = (int) 0x7f080aa9;
    public static int drawable_E2 = (int) 0x7f080c87;
    public static int drawable_E3 = (int) 0x7f080d3c;
    public static int drawable_F0 = (int) 0x7f080731;
    public static int drawable_F1 = (int) 0x7f080aab;
    public static int drawable_F2 = (int) 0x7f080c8f;
    public static int drawable_F3 = (int) 0x7f080d3e;
    public static int drawable_G0 = (int) 0x7f080733;
    public static int drawable_G1 = (int) 0x7f080aae;
    public static int drawable_G2 = (int) 0x7f080c96;
    public static int drawable_G3 = (int) 0x7f080d41;
    public static int drawable_H0 = (int) 0x7f080735;
    public static int drawable_H1 = (int) 0x7f080aaf;
    public static int drawable_H2 = (int) 0x7f080ca3;
    public static int drawable_H3 = (int) 0x7f080d45;
    public static int drawable_I0 = (int) 0x7f080737;
    public static int drawable_I1 = (int) 0x7f080ab0;
    public static int drawable_I2 = (int) 0x7f080ca4;
    public static int drawable_I3 = (int) 0x7f080d47;
    public static int drawable_J0 = (int) 0x7f080739;
    public static int drawable_J1 = (int) 0x7f080ab5;
    public static int drawable_J2 = (int) 0x7f080ca5;
    public static int drawable_J3 = (int) 0x7f080d49;
    public static int drawable_K0 = (int) 0x7f080751;
    public static int drawable_K1 = (int) 0x7f080ab7;
    public static int drawable_K2 = (int) 0x7f080ca7;
    public static int drawable_K3 = (int) 0x7f080d4b;
    public static int drawable_L0 = (int) 0x7f080752;
    public static int drawable_L1 = (int) 0x7f080ab8;
    public static int drawable_L2 = (int) 0x7f080ca8;
    public static int drawable_L3 = (int) 0x7f080d4c;
    public static int drawable_M0 = (int) 0x7f080753;
    public static int drawable_M1 = (int) 0x7f080ab9;
    public static int drawable_M2 = (int) 0x7f080ca9;
    public static int drawable_M3 = (int) 0x7f080d5a;
    public static int drawable_N0 = (int) 0x7f080754;
    public static int drawable_N1 = (int) 0x7f080abc;
    public static int drawable_N2 = (int) 0x7f080caa;
    public static int drawable_N3 = (int) 0x7f080d6a;
    /**
     * From O onward there is no ...3 field. The ...3 series stops at drawable_N3, so code that
     * builds names by letter and suffix finds no O3 to Z3.
     */
    public static int drawable_O0 = (int) 0x7f080788;
    public static int drawable_O1 = (int) 0x7f080abd;
    public static int drawable_O2 = (int) 0x7f080cab;
    public static int drawable_P0 = (int) 0x7f08078f;
    public static int drawable_P1 = (int) 0x7f080ac0;
    public static int drawable_P2 = (int) 0x7f080cac;
    public static int drawable_Q0 = (int) 0x7f080792;
    public static int drawable_Q1 = (int) 0x7f080ac1;
    public static int drawable_Q2 = (int) 0x7f080cad;
    public static int drawable_R0 = (int) 0x7f080793;
    public static int drawable_R1 = (int) 0x7f080ac4;
    public static int drawable_R2 = (int) 0x7f080cae;
    public static int drawable_S0 = (int) 0x7f080794;
    public static int drawable_S1 = (int) 0x7f080ac5;
    public static int drawable_S2 = (int) 0x7f080cb5;
    public static int drawable_T0 = (int) 0x7f080795;
    public static int drawable_T1 = (int) 0x7f080ac8;
    public static int drawable_T2 = (int) 0x7f080cb6;
    public static int drawable_U0 = (int) 0x7f0807b6;
    public static int drawable_U1 = (int) 0x7f080ac9;
    public static int drawable_U2 = (int) 0x7f080cb7;
    public static int drawable_V0 = (int) 0x7f0807b7;
    public static int drawable_V1 = (int) 0x7f080acd;
    public static int drawable_V2 = (int) 0x7f080cb8;
    public static int drawable_W0 = (int) 0x7f0807b8;
    public static int drawable_W1 = (int) 0x7f080acf;
    public static int drawable_W2 = (int) 0x7f080cb9;
    public static int drawable_X0 = (int) 0x7f0807b9;
    public static int drawable_X1 = (int) 0x7f080ad1;
    public static int drawable_X2 = (int) 0x7f080cbc;
    public static int drawable_Y0 = (int) 0x7f0807fc;
    public static int drawable_Y1 = (int) 0x7f080ada;
    public static int drawable_Y2 = (int) 0x7f080cbd;
    public static int drawable_Z0 = (int) 0x7f080810;
    public static int drawable_Z1 = (int) 0x7f080adb;
    /**
     * drawable_Z2 at 0x7f080cc6 is the top of the ...2 series, just below drawable_a3 at
     * 0x7f080cc8.
     */
    public static int drawable_Z2 = (int) 0x7f080cc6;
}
