/*
 * Holds two kinds of process-wide integer data in public static fields: 394 index constants and
 * sixty-seven id arrays, with no logic of its own. Each index constant is meant as a zero-based
 * slot in one of the arrays, so a reader takes an array and an index together and reads the id
 * stored at that slot. Because every field is static and none is final, each value exists once per
 * loaded class and is read at run time rather than copied into callers. Any assignment to a field,
 * or write to an array element, is seen by every reader that runs afterwards. Nothing here checks
 * that an index fits its array, so a mismatch only shows up where a pair is used, as an
 * ArrayIndexOutOfBoundsException or as the wrong id.
 */
package unnamed;

/**
 * Attribute id arrays and the attribute index constants used with them.
 */
public final class ResourceIds {
    /**
     * The index constants start here and run through indexValue394. Each must stay between 0 and
     * the length of the array it is used with, minus one. For example, a value of 8 only works
     * with an array of at least nine entries, which rules out the one-, two- and three-entry lists
     * further down. The field is not final, so it could be reassigned at run time, and every later
     * reader would see the new value.
     */
    public static int indexValue01 = 8;
    /**
     * The order of declaration does not follow the order of slots. Values that step up by one lie
     * about eight declarations apart: indexValue02, indexValue11, indexValue19 and indexValue27
     * hold 82, 83, 84 and 85. A neighbouring constant therefore says nothing about what this one
     * should hold; check it against the array it indexes.
     */
    public static int indexValue02 = 82;
    public static int indexValue03 = 26;
    public static int indexValue04 = 78;
    public static int indexValue05 = 9;
    public static int indexValue06 = 8;
    public static int indexValue07 = 34;
    public static int indexValue08 = 1;
    /**
     * Both indexValue08 and this constant hold 1. Repeated values are expected because each
     * constant addresses its own array. Equal numbers do not mean equal ids, and a value on its
     * own cannot show which array a constant belongs to.
     */
    public static int indexValue09 = 1;
    public static int indexValue10 = 13;
    public static int indexValue11 = 83;
    public static int indexValue12 = 27;
    public static int indexValue13 = 79;
    public static int indexValue14 = 10;
    public static int indexValue15 = 9;
    public static int indexValue16 = 35;
    public static int indexValue17 = 2;
    public static int indexValue18 = 14;
    public static int indexValue19 = 84;
    public static int indexValue20 = 28;
    public static int indexValue21 = 80;
    public static int indexValue22 = 11;
    public static int indexValue23 = 10;
    public static int indexValue24 = 36;
    public static int indexValue25 = 3;
    public static int indexValue26 = 15;
    public static int indexValue27 = 85;
    public static int indexValue28 = 29;
    public static int indexValue29 = 81;
    public static int indexValue30 = 12;
    public static int indexValue31 = 11;
    public static int indexValue32 = 37;
    /**
     * Zero is the first slot and fits any array with at least one entry. That includes the
     * single-element lists attrIdList02, attrIdList03, attrIdList15, attrIdList50, attrIdList57
     * and attrIdList58, whose only valid index is 0.
     */
    public static int indexValue33 = 0;
    public static int indexValue34 = 4;
    public static int indexValue35 = 16;
    public static int indexValue36 = 86;
    public static int indexValue37 = 30;
    public static int indexValue38 = 82;
    public static int indexValue39 = 13;
    public static int indexValue40 = 12;
    public static int indexValue41 = 38;
    public static int indexValue42 = 1;
    public static int indexValue43 = 5;
    public static int indexValue44 = 17;
    public static int indexValue45 = 87;
    public static int indexValue46 = 31;
    public static int indexValue47 = 83;
    public static int indexValue48 = 14;
    public static int indexValue49 = 13;
    public static int indexValue50 = 39;
    public static int indexValue51 = 6;
    public static int indexValue52 = 18;
    public static int indexValue53 = 88;
    public static int indexValue54 = 32;
    public static int indexValue55 = 84;
    public static int indexValue56 = 15;
    public static int indexValue57 = 14;
    public static int indexValue58 = 40;
    public static int indexValue59 = 0;
    public static int indexValue60 = 7;
    public static int indexValue61 = 19;
    public static int indexValue62 = 89;
    public static int indexValue63 = 33;
    public static int indexValue64 = 85;
    public static int indexValue65 = 16;
    public static int indexValue66 = 15;
    public static int indexValue67 = 41;
    public static int indexValue68 = 1;
    public static int indexValue69 = 8;
    public static int indexValue70 = 20;
    public static int indexValue71 = 90;
    public static int indexValue72 = 34;
    public static int indexValue73 = 86;
    public static int indexValue74 = 17;
    public static int indexValue75 = 17;
    public static int indexValue76 = 42;
    public static int indexValue77 = 2;
    public static int indexValue78 = 9;
    public static int indexValue79 = 21;
    public static int indexValue80 = 91;
    public static int indexValue81 = 35;
    public static int indexValue82 = 87;
    public static int indexValue83 = 18;
    public static int indexValue84 = 43;
    public static int indexValue85 = 3;
    public static int indexValue86 = 10;
    public static int indexValue87 = 22;
    public static int indexValue88 = 92;
    public static int indexValue89 = 36;
    public static int indexValue90 = 88;
    public static int indexValue91 = 0;
    public static int indexValue92 = 19;
    public static int indexValue93 = 44;
    public static int indexValue94 = 4;
    public static int indexValue95 = 23;
    public static int indexValue96 = 93;
    public static int indexValue97 = 37;
    public static int indexValue98 = 89;
    public static int indexValue99 = 1;
    public static int indexValue100 = 45;
    public static int indexValue101 = 5;
    /**
     * New strides start at 0 around here while others are still climbing past 90. For instance,
     * indexValue102 holds 0 while indexValue104 holds 94. One stretch of declarations therefore
     * mixes slots for short and long arrays, and the range check differs from one constant to the
     * next.
     */
    public static int indexValue102 = 0;
    public static int indexValue103 = 24;
    public static int indexValue104 = 94;
    public static int indexValue105 = 38;
    public static int indexValue106 = 2;
    public static int indexValue107 = 0;
    public static int indexValue108 = 46;
    public static int indexValue109 = 6;
    public static int indexValue110 = 1;
    public static int indexValue111 = 25;
    public static int indexValue112 = 95;
    public static int indexValue113 = 39;
    public static int indexValue114 = 3;
    public static int indexValue115 = 1;
    public static int indexValue116 = 47;
    public static int indexValue117 = 7;
    public static int indexValue118 = 2;
    public static int indexValue119 = 26;
    public static int indexValue120 = 96;
    public static int indexValue121 = 40;
    public static int indexValue122 = 15;
    public static int indexValue123 = 4;
    public static int indexValue124 = 2;
    public static int indexValue125 = 48;
    public static int indexValue126 = 8;
    public static int indexValue127 = 3;
    public static int indexValue128 = 27;
    public static int indexValue129 = 97;
    public static int indexValue130 = 41;
    public static int indexValue131 = 16;
    public static int indexValue132 = 5;
    public static int indexValue133 = 3;
    public static int indexValue134 = 49;
    public static int indexValue135 = 9;
    public static int indexValue136 = 4;
    public static int indexValue137 = 28;
    public static int indexValue138 = 98;
    public static int indexValue139 = 42;
    public static int indexValue140 = 17;
    public static int indexValue141 = 6;
    public static int indexValue142 = 4;
    public static int indexValue143 = 50;
    public static int indexValue144 = 10;
    public static int indexValue145 = 29;
    public static int indexValue146 = 99;
    public static int indexValue147 = 43;
    public static int indexValue148 = 18;
    public static int indexValue149 = 7;
    public static int indexValue150 = 5;
    /**
     * The stride that held 50 at indexValue143 jumps to 54 here. Consecutive constants in a stride
     * need not cover consecutive slots, so a gap in the numbers is not something to fill in by
     * guessing.
     */
    public static int indexValue151 = 54;
    public static int indexValue152 = 11;
    public static int indexValue153 = 30;
    /**
     * A value of 100 needs an array of at least 101 entries. Removing entries from the array it is
     * paired with, without moving this constant down, pushes it out of range.
     */
    public static int indexValue154 = 100;
    public static int indexValue155 = 44;
    public static int indexValue156 = 19;
    public static int indexValue157 = 8;
    public static int indexValue158 = 6;
    public static int indexValue159 = 55;
    public static int indexValue160 = 31;
    public static int indexValue161 = 101;
    public static int indexValue162 = 45;
    public static int indexValue163 = 20;
    public static int indexValue164 = 9;
    public static int indexValue165 = 7;
    public static int indexValue166 = 56;
    public static int indexValue167 = 32;
    public static int indexValue168 = 102;
    public static int indexValue169 = 46;
    public static int indexValue170 = 21;
    public static int indexValue171 = 10;
    public static int indexValue172 = 8;
    public static int indexValue173 = 57;
    public static int indexValue174 = 33;
    public static int indexValue175 = 103;
    public static int indexValue176 = 47;
    public static int indexValue177 = 22;
    public static int indexValue178 = 11;
    public static int indexValue179 = 9;
    public static int indexValue180 = 58;
    public static int indexValue181 = 0;
    public static int indexValue182 = 52;
    public static int indexValue183 = 104;
    public static int indexValue184 = 48;
    public static int indexValue185 = 23;
    public static int indexValue186 = 12;
    public static int indexValue187 = 59;
    public static int indexValue188 = 1;
    public static int indexValue189 = 53;
    public static int indexValue190 = 106;
    public static int indexValue191 = 49;
    public static int indexValue192 = 24;
    public static int indexValue193 = 13;
    public static int indexValue194 = 0;
    public static int indexValue195 = 60;
    public static int indexValue196 = 3;
    public static int indexValue197 = 54;
    public static int indexValue198 = 107;
    public static int indexValue199 = 50;
    public static int indexValue200 = 27;
    public static int indexValue201 = 14;
    public static int indexValue202 = 1;
    public static int indexValue203 = 61;
    public static int indexValue204 = 4;
    public static int indexValue205 = 55;
    /**
     * At 108, this is the largest index value declared, so it needs an array of at least 109
     * entries. Of the arrays below, only attrIdList14 (127 entries), attrIdList18 (109) and
     * attrIdList21 (111) are that long. With attrIdList18 a single removed entry would already
     * leave slot 108 past the end.
     */
    public static int indexValue206 = 108;
    public static int indexValue207 = 51;
    public static int indexValue208 = 28;
    public static int indexValue209 = 15;
    public static int indexValue210 = 2;
    public static int indexValue211 = 62;
    public static int indexValue212 = 56;
    public static int indexValue213 = 52;
    public static int indexValue214 = 16;
    public static int indexValue215 = 3;
    public static int indexValue216 = 57;
    /**
     * From here several short strides climb from 0 in parallel. indexValue217, indexValue223 and
     * indexValue229 hold 0, 1 and 2, and so do indexValue219, indexValue225 and indexValue231. The
     * low values fit any non-empty array, but the top of each stride still has to be checked
     * against the length of its own array.
     */
    public static int indexValue217 = 0;
    public static int indexValue218 = 53;
    public static int indexValue219 = 0;
    public static int indexValue220 = 17;
    public static int indexValue221 = 4;
    public static int indexValue222 = 58;
    public static int indexValue223 = 1;
    public static int indexValue224 = 54;
    public static int indexValue225 = 1;
    public static int indexValue226 = 18;
    public static int indexValue227 = 5;
    public static int indexValue228 = 59;
    public static int indexValue229 = 2;
    public static int indexValue230 = 55;
    public static int indexValue231 = 2;
    public static int indexValue232 = 19;
    public static int indexValue233 = 6;
    public static int indexValue234 = 0;
    public static int indexValue235 = 60;
    public static int indexValue236 = 3;
    public static int indexValue237 = 56;
    public static int indexValue238 = 3;
    public static int indexValue239 = 7;
    public static int indexValue240 = 1;
    public static int indexValue241 = 61;
    public static int indexValue242 = 4;
    public static int indexValue243 = 57;
    public static int indexValue244 = 4;
    public static int indexValue245 = 0;
    public static int indexValue246 = 8;
    public static int indexValue247 = 62;
    public static int indexValue248 = 5;
    public static int indexValue249 = 58;
    public static int indexValue250 = 5;
    public static int indexValue251 = 1;
    public static int indexValue252 = 9;
    public static int indexValue253 = 63;
    public static int indexValue254 = 6;
    public static int indexValue255 = 59;
    public static int indexValue256 = 6;
    public static int indexValue257 = 2;
    public static int indexValue258 = 10;
    public static int indexValue259 = 64;
    public static int indexValue260 = 7;
    public static int indexValue261 = 60;
    public static int indexValue262 = 7;
    public static int indexValue263 = 3;
    public static int indexValue264 = 11;
    public static int indexValue265 = 0;
    public static int indexValue266 = 0;
    public static int indexValue267 = 65;
    public static int indexValue268 = 8;
    public static int indexValue269 = 61;
    public static int indexValue270 = 8;
    public static int indexValue271 = 4;
    public static int indexValue272 = 12;
    public static int indexValue273 = 1;
    public static int indexValue274 = 66;
    public static int indexValue275 = 9;
    public static int indexValue276 = 62;
    public static int indexValue277 = 5;
    public static int indexValue278 = 13;
    public static int indexValue279 = 2;
    public static int indexValue280 = 67;
    public static int indexValue281 = 10;
    public static int indexValue282 = 63;
    public static int indexValue283 = 6;
    public static int indexValue284 = 16;
    public static int indexValue285 = 3;
    public static int indexValue286 = 68;
    public static int indexValue287 = 11;
    public static int indexValue288 = 64;
    public static int indexValue289 = 7;
    public static int indexValue290 = 17;
    public static int indexValue291 = 4;
    public static int indexValue292 = 69;
    public static int indexValue293 = 12;
    public static int indexValue294 = 65;
    public static int indexValue295 = 8;
    public static int indexValue296 = 18;
    public static int indexValue297 = 5;
    public static int indexValue298 = 0;
    public static int indexValue299 = 70;
    public static int indexValue300 = 13;
    public static int indexValue301 = 66;
    public static int indexValue302 = 9;
    public static int indexValue303 = 19;
    public static int indexValue304 = 1;
    public static int indexValue305 = 71;
    public static int indexValue306 = 14;
    public static int indexValue307 = 67;
    public static int indexValue308 = 10;
    public static int indexValue309 = 20;
    public static int indexValue310 = 0;
    public static int indexValue311 = 2;
    public static int indexValue312 = 72;
    public static int indexValue313 = 15;
    public static int indexValue314 = 68;
    public static int indexValue315 = 11;
    public static int indexValue316 = 21;
    public static int indexValue317 = 1;
    public static int indexValue318 = 3;
    public static int indexValue319 = 73;
    public static int indexValue320 = 16;
    public static int indexValue321 = 69;
    /**
     * Zeros and ones cluster closely here: indexValue322, indexValue325, indexValue330 and
     * indexValue332 all hold 0. Each selects the first entry of a different array. They match only
     * as numbers, so changing one array's first entry affects only the constants paired with that
     * array.
     */
    public static int indexValue322 = 0;
    public static int indexValue323 = 22;
    public static int indexValue324 = 4;
    public static int indexValue325 = 0;
    public static int indexValue326 = 74;
    public static int indexValue327 = 18;
    public static int indexValue328 = 70;
    public static int indexValue329 = 1;
    public static int indexValue330 = 0;
    public static int indexValue331 = 23;
    public static int indexValue332 = 0;
    public static int indexValue333 = 5;
    public static int indexValue334 = 1;
    public static int indexValue335 = 75;
    public static int indexValue336 = 19;
    public static int indexValue337 = 71;
    public static int indexValue338 = 2;
    public static int indexValue339 = 1;
    public static int indexValue340 = 24;
    public static int indexValue341 = 1;
    public static int indexValue342 = 6;
    public static int indexValue343 = 2;
    public static int indexValue344 = 76;
    public static int indexValue345 = 20;
    public static int indexValue346 = 72;
    public static int indexValue347 = 3;
    public static int indexValue348 = 2;
    public static int indexValue349 = 25;
    public static int indexValue350 = 2;
    public static int indexValue351 = 7;
    public static int indexValue352 = 3;
    public static int indexValue353 = 77;
    public static int indexValue354 = 21;
    public static int indexValue355 = 73;
    public static int indexValue356 = 4;
    public static int indexValue357 = 3;
    public static int indexValue358 = 26;
    public static int indexValue359 = 3;
    public static int indexValue360 = 8;
    public static int indexValue361 = 4;
    public static int indexValue362 = 78;
    public static int indexValue363 = 22;
    public static int indexValue364 = 74;
    public static int indexValue365 = 5;
    public static int indexValue366 = 4;
    public static int indexValue367 = 27;
    public static int indexValue368 = 4;
    public static int indexValue369 = 9;
    public static int indexValue370 = 5;
    public static int indexValue371 = 79;
    public static int indexValue372 = 23;
    public static int indexValue373 = 75;
    public static int indexValue374 = 6;
    public static int indexValue375 = 5;
    public static int indexValue376 = 28;
    public static int indexValue377 = 5;
    public static int indexValue378 = 10;
    public static int indexValue379 = 6;
    public static int indexValue380 = 80;
    public static int indexValue381 = 24;
    public static int indexValue382 = 76;
    public static int indexValue383 = 7;
    public static int indexValue384 = 6;
    public static int indexValue385 = 29;
    public static int indexValue386 = 7;
    public static int indexValue387 = 81;
    public static int indexValue388 = 25;
    public static int indexValue389 = 77;
    public static int indexValue390 = 8;
    public static int indexValue391 = 7;
    public static int indexValue392 = 33;
    /**
     * The last two constants both hold 0. Like every zero in the class, they select the first
     * entry of the array they index. An empty array would reject them, but none of the arrays
     * below is empty.
     */
    public static int indexValue393 = 0;
    public static int indexValue394 = 0;
    /**
     * The id arrays start here. Every array lists its ids in ascending order, with values near
     * 16.8 million placed ahead of those above 2.13 billion. A new id therefore belongs at its
     * sorted place, and any insertion or removal shifts every later slot by one. Each index
     * constant pointing past that place would then read a different id unless it is updated too.
     * The fields are public, static and not final, so any code can replace an array reference or
     * overwrite an element for all readers.
     */
    public static int[] attrIdList01 = new int[]{
            2130968654, 2130968661, 2130968662, 2130968888, 2130968889, 2130968890, 2130968891,
            2130968892, 2130968893, 2130968934, 2130968956, 2130968957, 2130968992, 2130969117, 2130969125, 2130969131,
            2130969132, 2130969136, 2130969150, 2130969174, 2130969312, 2130969515, 2130969573, 2130969581, 2130969582,
            2130969713, 2130969717, 2130969849, 2130969863
    };
    /**
     * The same id, 16842931, also opens attrIdList36, where it is likewise at slot 0. A
     * one-element array like this accepts only index 0; any other value throws when used to read
     * it.
     */
    public static int[] attrIdList02 = new int[]{
            16842931
    };
    public static int[] attrIdList03 = new int[]{
            16843071
    };
    public static int[] attrIdList04 = new int[]{
            2130968654, 2130968661, 2130968802, 2130969117, 2130969717, 2130969863
    };
    public static int[] attrIdList05 = new int[]{
            2130969021, 2130969157
    };
    public static int[] attrIdList06 = new int[]{
            16842994, 2130968731, 2130968734, 2130969301, 2130969302, 2130969510, 2130969649,
            2130969657
    };
    /**
     * attrIdList56 holds exactly the same six ids in the same order, but the two are separate
     * array objects. Writing an element of one leaves the other unchanged, and an edit meant for
     * both must be made twice.
     */
    public static int[] attrIdList07 = new int[]{
            16843036, 16843156, 16843157, 16843158, 16843532, 16843533
    };
    /**
     * Id 16843161 sits at slot 1 here but at slot 0 in attrIdList09 and attrIdList57. An id's slot
     * belongs to the array it is in, not to the id, so an index constant for one of these arrays
     * cannot be reused with another.
     */
    public static int[] attrIdList08 = new int[]{
            16842960, 16843161
    };
    public static int[] attrIdList09 = new int[]{
            16843161, 16843849, 16843850, 16843851
    };
    public static int[] attrIdList10 = new int[]{
            16843033, 2130969680, 2130969846, 2130969847
    };
    public static int[] attrIdList11 = new int[]{
            16843074, 2130969839, 2130969840, 2130969841
    };
    public static int[] attrIdList12 = new int[]{
            16842804, 16843117, 16843118, 16843119, 16843120, 16843666, 16843667
    };
    public static int[] attrIdList13 = new int[]{
            16842804, 2130968647, 2130968648, 2130968649, 2130968650, 2130968651, 2130968972,
            2130968973, 2130968974, 2130968975, 2130968977, 2130968978, 2130968979, 2130968980, 2130968996, 2130969056,
            2130969094, 2130969104, 2130969204, 2130969294, 2130969762, 2130969812
    };
    /**
     * At 127 entries this is the longest array, so its valid indexes run from 0 to 126. Only its
     * first two ids are in the lower value band; the other 125 are in the upper band.
     */
    public static int[] attrIdList14 = new int[]{
            16842839, 16842926, 2130968577, 2130968578, 2130968579, 2130968580, 2130968581, 2130968582,
            2130968583, 2130968584, 2130968585, 2130968586, 2130968587, 2130968588, 2130968589, 2130968591, 2130968592,
            2130968593, 2130968594, 2130968595, 2130968596, 2130968597, 2130968598, 2130968599, 2130968600, 2130968601,
            2130968602, 2130968603, 2130968604, 2130968605, 2130968606, 2130968607, 2130968608, 2130968609, 2130968615,
            2130968618, 2130968619, 2130968620, 2130968621, 2130968645, 2130968700, 2130968723, 2130968724, 2130968725,
            2130968726, 2130968727, 2130968736, 2130968737, 2130968754, 2130968765, 2130968815, 2130968816, 2130968817,
            2130968819, 2130968820, 2130968821, 2130968822, 2130968847, 2130968849, 2130968871, 2130968903, 2130968953,
            2130968954, 2130968955, 2130968962, 2130968967, 2130968985, 2130968986, 2130968989, 2130968990, 2130968991,
            2130969131, 2130969148, 2130969297, 2130969298, 2130969299, 2130969300, 2130969303, 2130969304, 2130969305,
            2130969306, 2130969307, 2130969308, 2130969309, 2130969310, 2130969311, 2130969545, 2130969546, 2130969547,
            2130969572, 2130969574, 2130969586, 2130969588, 2130969589, 2130969590, 2130969614, 2130969617, 2130969618,
            2130969619, 2130969673, 2130969674, 2130969724, 2130969785, 2130969787, 2130969788, 2130969789, 2130969791,
            2130969792, 2130969793, 2130969794, 2130969801, 2130969802, 2130969866, 2130969867, 2130969869, 2130969870,
            2130969909, 2130969918, 2130969919, 2130969920, 2130969921, 2130969922, 2130969923, 2130969924, 2130969925,
            2130969926, 2130969927
    };
    public static int[] attrIdList15 = new int[]{
            2130968625
    };
    public static int[] attrIdList16 = new int[]{
            16843173, 16843551, 16844359, 2130968626, 2130969198
    };
    public static int[] attrIdList17 = new int[]{
            16843015, 2130968728, 2130968738, 2130968739
    };
    /**
     * This array and attrIdList21 share most entries, yet slots diverge early. Both start with the
     * same thirteen ids, then attrIdList21 inserts 16843189 and 16843190. As a result 16843551
     * sits at slot 13 here and at slot 15 there. attrIdList21 also adds 2130968951 and lacks the
     * final 2130969910 found here. Indexes for the two arrays must be kept separately.
     */
    public static int[] attrIdList18 = new int[]{
            16842948, 16842960, 16842972, 16842996, 16842997, 16842999, 16843000, 16843001, 16843002,
            16843039, 16843040, 16843071, 16843072, 16843551, 16843552, 16843553, 16843554, 16843555, 16843556,
            16843557, 16843558, 16843559, 16843560, 16843701, 16843702, 16843770, 16843840, 2130968633, 2130968683,
            2130968684, 2130968685, 2130968750, 2130968884, 2130968971, 2130969074, 2130969075, 2130969076, 2130969077,
            2130969078, 2130969079, 2130969080, 2130969081, 2130969082, 2130969083, 2130969084, 2130969085, 2130969086,
            2130969088, 2130969089, 2130969090, 2130969091, 2130969092, 2130969220, 2130969221, 2130969222, 2130969223,
            2130969224, 2130969225, 2130969226, 2130969227, 2130969228, 2130969229, 2130969230, 2130969231, 2130969232,
            2130969233, 2130969234, 2130969235, 2130969236, 2130969237, 2130969238, 2130969239, 2130969240, 2130969241,
            2130969242, 2130969243, 2130969244, 2130969245, 2130969246, 2130969247, 2130969248, 2130969249, 2130969250,
            2130969251, 2130969252, 2130969253, 2130969254, 2130969255, 2130969256, 2130969257, 2130969258, 2130969259,
            2130969260, 2130969261, 2130969263, 2130969264, 2130969268, 2130969269, 2130969270, 2130969271, 2130969272,
            2130969273, 2130969504, 2130969505, 2130969553, 2130969560, 2130969892, 2130969894, 2130969910
    };
    /**
     * This 90-entry array reuses the long upper-band run of attrIdList18 but opens with different
     * lower-band ids. For that reason, 2130968683 is at slot 14 here and at slot 28 in
     * attrIdList18. Any index constant used here must be below 90, even though values up to 108
     * are declared.
     */
    public static int[] attrIdList19 = new int[]{
            16842948, 16842965, 16842966, 16842967, 16842968, 16842969, 16842972, 16843039, 16843040,
            16843071, 16843072, 16843699, 16843700, 16843840, 2130968683, 2130968684, 2130968685, 2130968750,
            2130968881, 2130968884, 2130969074, 2130969075, 2130969076, 2130969077, 2130969078, 2130969079, 2130969080,
            2130969081, 2130969082, 2130969083, 2130969084, 2130969085, 2130969086, 2130969088, 2130969089, 2130969090,
            2130969091, 2130969092, 2130969208, 2130969220, 2130969221, 2130969222, 2130969223, 2130969224, 2130969225,
            2130969226, 2130969227, 2130969228, 2130969229, 2130969230, 2130969231, 2130969232, 2130969233, 2130969234,
            2130969235, 2130969236, 2130969237, 2130969238, 2130969239, 2130969240, 2130969241, 2130969242, 2130969243,
            2130969244, 2130969245, 2130969246, 2130969247, 2130969248, 2130969249, 2130969250, 2130969251, 2130969252,
            2130969253, 2130969254, 2130969255, 2130969256, 2130969257, 2130969258, 2130969259, 2130969260, 2130969261,
            2130969263, 2130969264, 2130969268, 2130969269, 2130969270, 2130969271, 2130969272, 2130969273, 2130969281
    };
    public static int[] attrIdList20 = new int[]{
            2130968886, 2130969565
    };
    public static int[] attrIdList21 = new int[]{
            16842948, 16842960, 16842972, 16842996, 16842997, 16842999, 16843000, 16843001, 16843002,
            16843039, 16843040, 16843071, 16843072, 16843189, 16843190, 16843551, 16843552, 16843553, 16843554,
            16843555, 16843556, 16843557, 16843558, 16843559, 16843560, 16843701, 16843702, 16843770, 16843840,
            2130968633, 2130968683, 2130968684, 2130968685, 2130968750, 2130968884, 2130968951, 2130968971, 2130969074,
            2130969075, 2130969076, 2130969077, 2130969078, 2130969079, 2130969080, 2130969081, 2130969082, 2130969083,
            2130969084, 2130969085, 2130969086, 2130969088, 2130969089, 2130969090, 2130969091, 2130969092, 2130969220,
            2130969221, 2130969222, 2130969223, 2130969224, 2130969225, 2130969226, 2130969227, 2130969228, 2130969229,
            2130969230, 2130969231, 2130969232, 2130969233, 2130969234, 2130969235, 2130969236, 2130969237, 2130969238,
            2130969239, 2130969240, 2130969241, 2130969242, 2130969243, 2130969244, 2130969245, 2130969246, 2130969247,
            2130969248, 2130969249, 2130969250, 2130969251, 2130969252, 2130969253, 2130969254, 2130969255, 2130969256,
            2130969257, 2130969258, 2130969259, 2130969260, 2130969261, 2130969263, 2130969264, 2130969268, 2130969269,
            2130969270, 2130969271, 2130969272, 2130969273, 2130969504, 2130969505, 2130969553, 2130969560, 2130969892,
            2130969894
    };
    public static int[] attrIdList22 = new int[]{
            2130968643, 2130968928, 2130968929, 2130968930, 2130968931, 2130968932, 2130968933,
            2130968935, 2130968936
    };
    public static int[] attrIdList23 = new int[]{
            2130968641, 2130968642, 2130968682, 2130968814, 2130968976, 2130969110, 2130969672,
            2130969820
    };
    public static int[] attrIdList24 = new int[]{
            2130969095, 2130969096, 2130969097, 2130969098, 2130969099, 2130969100, 2130969101,
            2130969102
    };
    public static int[] attrIdList25 = new int[]{
            16844082, 16844083, 16844095, 16844143, 16844144, 2130969093, 2130969103, 2130969104,
            2130969105, 2130969899
    };
    public static int[] attrIdList26 = new int[]{
            16843165, 16843166, 16843169, 16843170, 16843171, 16843172, 16843265, 16843275, 16844048,
            16844049, 16844050, 16844051
    };
    public static int[] attrIdList27 = new int[]{
            16843173, 16844052
    };
    public static int[] attrIdList28 = new int[]{
            2130968628, 2130968721, 2130968902, 2130968923, 2130969535, 2130969601, 2130969602,
            2130969606, 2130969912
    };
    public static int[] attrIdList29 = new int[]{
            16843551, 16843552, 16843553, 16843554, 16843555, 16843556, 16843557, 16843558, 16843559,
            16843560, 16843770, 16843840, 2130968927, 2130969109, 2130969504, 2130969506, 2130969892, 2130969894
    };
    /**
     * This array and attrIdList32 match for their first sixteen entries and differ only at the
     * tail. This one ends with 2130969914 to 2130969917, while attrIdList32 starts its tail one
     * lower at 2130969913. So 2130969914 is at slot 16 here and slot 17 there.
     */
    public static int[] attrIdList30 = new int[]{
            16843551, 16843554, 16843555, 16843556, 16843557, 16843558, 16843559, 16843560, 16843770,
            16843840, 2130968927, 2130969109, 2130969504, 2130969506, 2130969892, 2130969894, 2130969914, 2130969915,
            2130969916, 2130969917
    };
    public static int[] attrIdList31 = new int[]{
            2130968927, 2130968971, 2130969109, 2130969195, 2130969506, 2130969553, 2130969555,
            2130969556, 2130969557, 2130969558, 2130969660, 2130969892
    };
    /**
     * Kept in step with attrIdList30 except for the tail described there. Adding or removing a
     * shared id in one array without the other changes only that array's slots.
     */
    public static int[] attrIdList32 = new int[]{
            16843551, 16843554, 16843555, 16843556, 16843557, 16843558, 16843559, 16843560, 16843770,
            16843840, 2130968927, 2130969109, 2130969504, 2130969506, 2130969892, 2130969894, 2130969913, 2130969914,
            2130969915, 2130969916
    };
    public static int[] attrIdList33 = new int[]{
            2130969109, 2130969506, 2130969507, 2130969508, 2130969525, 2130969527, 2130969528,
            2130969896, 2130969897, 2130969898
    };
    public static int[] attrIdList34 = new int[]{
            16842948, 16842996, 16842997, 16842999, 16843000, 16843001, 16843002, 16843701, 16843702,
            2130968683, 2130968684, 2130968685, 2130968750, 2130968884, 2130969220, 2130969221, 2130969222, 2130969223,
            2130969224, 2130969225, 2130969226, 2130969227, 2130969228, 2130969229, 2130969230, 2130969231, 2130969232,
            2130969233, 2130969234, 2130969235, 2130969236, 2130969237, 2130969238, 2130969239, 2130969240, 2130969241,
            2130969242, 2130969243, 2130969244, 2130969245, 2130969246, 2130969247, 2130969248, 2130969249, 2130969250,
            2130969252, 2130969253, 2130969254, 2130969255, 2130969256, 2130969257, 2130969258, 2130969259, 2130969260,
            2130969261, 2130969263, 2130969264, 2130969268, 2130969269, 2130969270, 2130969271, 2130969272, 2130969273,
            2130969449, 2130969455, 2130969461, 2130969465
    };
    public static int[] attrIdList35 = new int[]{
            16842927, 16842948, 16843046, 16843047, 16843048, 2130968957, 2130968965, 2130969456,
            2130969643
    };
    public static int[] attrIdList36 = new int[]{
            16842931, 16842996, 16842997, 16843137
    };
    public static int[] attrIdList37 = new int[]{
            16843436, 16843437
    };
    public static int[] attrIdList38 = new int[]{
            16842766, 16842960, 16843156, 16843230, 16843231, 16843232
    };
    public static int[] attrIdList39 = new int[]{
            16842754, 16842766, 16842960, 16843014, 16843156, 16843230, 16843231, 16843233, 16843234,
            16843235, 16843236, 16843237, 16843375, 2130968590, 2130968610, 2130968612, 2130968627, 2130968887,
            2130969142, 2130969143, 2130969523, 2130969638, 2130969872
    };
    public static int[] attrIdList40 = new int[]{
            16842926, 16843052, 16843053, 16843054, 16843055, 16843056, 16843057, 2130969578,
            2130969707
    };
    public static int[] attrIdList41 = new int[]{
            2130969466, 2130969467, 2130969468, 2130969469, 2130969470, 2130969471
    };
    public static int[] attrIdList42 = new int[]{
            2130968633, 2130968971, 2130969503, 2130969505, 2130969553, 2130969892
    };
    public static int[] attrIdList43 = new int[]{
            2130969526, 2130969529
    };
    public static int[] attrIdList44 = new int[]{
            2130968637, 2130968924, 2130969208, 2130969472, 2130969504, 2130969647
    };
    public static int[] attrIdList45 = new int[]{
            2130968943, 2130969209
    };
    public static int[] attrIdList46 = new int[]{
            2130969758, 2130969759, 2130969760
    };
    public static int[] attrIdList47 = new int[]{
            2130968790, 2130969756
    };
    public static int[] attrIdList48 = new int[]{
            2130968968, 2130968969, 2130968970, 2130969293, 2130969445, 2130969454, 2130969509,
            2130969518, 2130969530, 2130969874, 2130969875, 2130969876
    };
    public static int[] attrIdList49 = new int[]{
            16843126, 16843465, 2130969534
    };
    public static int[] attrIdList50 = new int[]{
            2130969691
    };
    public static int[] attrIdList51 = new int[]{
            16842972, 16843551, 2130969251, 2130969504, 2130969910
    };
    public static int[] attrIdList52 = new int[]{
            2130969536, 2130969543
    };
    public static int[] attrIdList53 = new int[]{
            16842804, 16842970, 16843039, 16843087, 16843088, 16843296, 16843364, 2130968630,
            2130968631, 2130968646, 2130968653, 2130968663, 2130968795, 2130968878, 2130968946, 2130969112, 2130969116,
            2130969124, 2130969145, 2130969207, 2130969583, 2130969584, 2130969611, 2130969612, 2130969613, 2130969712,
            2130969721, 2130969904, 2130969911
    };
    public static int[] attrIdList54 = new int[]{
            16842930, 16843126, 16843131, 16843362, 2130969573
    };
    public static int[] attrIdList55 = new int[]{
            16842960, 2130968885
    };
    public static int[] attrIdList56 = new int[]{
            16843036, 16843156, 16843157, 16843158, 16843532, 16843533
    };
    public static int[] attrIdList57 = new int[]{
            16843161
    };
    public static int[] attrIdList58 = new int[]{
            2130968948
    };
    public static int[] attrIdList59 = new int[]{
            16843044, 16843045, 16843074, 2130969648, 2130969679, 2130969722, 2130969723, 2130969726,
            2130969831, 2130969832, 2130969833, 2130969877, 2130969889, 2130969890
    };
    public static int[] attrIdList60 = new int[]{
            16842901, 16842902, 16842903, 16842904, 16842906, 16842907, 16843105, 16843106, 16843107,
            16843108, 16843692, 16844165, 2130969094, 2130969104, 2130969762, 2130969812
    };
    /**
     * This 30-entry array shares the run 2130968888 to 2130968893 with attrIdList01. 2130968888 is
     * at slot 5 here and at slot 3 in attrIdList01, another case where a shared id has a different
     * position in each array.
     */
    public static int[] attrIdList61 = new int[]{
            16842927, 16843072, 2130968729, 2130968803, 2130968804, 2130968888, 2130968889,
            2130968890, 2130968891, 2130968892, 2130968893, 2130969312, 2130969314, 2130969447, 2130969457, 2130969512,
            2130969513, 2130969573, 2130969713, 2130969715, 2130969716, 2130969849, 2130969853, 2130969854, 2130969855,
            2130969856, 2130969857, 2130969858, 2130969860, 2130969861
    };
    /**
     * All eleven ids here also appear in attrIdList18 and attrIdList21, but not as one unbroken
     * stretch, because those arrays place 16843701 and 16843702 between 16843560 and 16843770. A
     * slice of either larger array therefore cannot stand in for this one.
     */
    public static int[] attrIdList62 = new int[]{
            16843552, 16843553, 16843554, 16843555, 16843556, 16843557, 16843558, 16843559, 16843560,
            16843770, 16843840
    };
    public static int[] attrIdList63 = new int[]{
            16842960, 2130968652, 2130968882, 2130968883, 2130968987, 2130969209, 2130969501,
            2130969553, 2130969682, 2130969891, 2130969893
    };
    public static int[] attrIdList64 = new int[]{
            2130968885, 2130969592, 2130969593, 2130969594, 2130969595
    };
    public static int[] attrIdList65 = new int[]{
            16842752, 16842970, 2130969538, 2130969541, 2130969819
    };
    public static int[] attrIdList66 = new int[]{
            16842964, 2130968663, 2130968664
    };
    /**
     * Id 16842960 opens this array, as it does attrIdList08, attrIdList55 and attrIdList63. It
     * sits at slot 1 in attrIdList38 and at slot 2 in attrIdList39, because attrIdList39 adds
     * 16842754 ahead of it. Reordering or extending any of these arrays changes the slot of this
     * shared id only in the array that was edited.
     */
    public static int[] attrIdList67 = new int[]{
            16842960, 16842994, 16842995
    };
}
