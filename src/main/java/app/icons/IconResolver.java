/*
 * Maps a numeric group id and item code to an Android drawable resource ID. The method checks the
 * group first: id 2 and id 3 each have their own chain of switch statements, and any other id
 * skips to the final return of 0. Within a group, each switch returns on a match and otherwise
 * falls out to the next switch. Because no code appears twice within a group, the order of the
 * switches does not change any result.
 */
package app.icons;

import com.sytezo.gsyenterprisepro.R;

public class IconResolver {

    /**
     * Returns the drawable resource for an item code within the given group, or 0 if there is none.
     */
    public static int getIcon(int id, int position) {

        // Only ids 2 and 3 have mappings, so for example getIcon(5, 11) returns 0 without looking
        // at the code at all.
        if (id == 2) {
            // Code 110 is tested on its own ahead of the switches, and no switch below handles it.
            if (position == 110) {
                return R.drawable.ic_material;
            }
            // Empty default branches do nothing, so a code with no case here reaches the next
            // switch instead of returning early.
            switch (position) {
                case 11:
                    return R.drawable.ic_sc;
                case 12:
                    return R.drawable.ic_gh;
                case 13:
                    return R.drawable.ic_fx;
                case 14:
                    return R.drawable.ic_yfl;
                case 15:
                    return R.drawable.ic_cpba;
                case 16:
                    return R.drawable.ic_sp;

                default:
            }
            switch (position) {
                case 17:
                    return R.drawable.ic_xdqy;
                case 18:
                    return R.drawable.ic_hsqy;
                case 19:
                    return R.drawable.ic_spyl;

                default:
            }
            // Code 26 returns the same drawable as code 34 in group 3, so changing that resource
            // affects both groups.
            switch (position) {
                case 21:
                    return R.drawable.ic_yljh;
                case 22:
                    return R.drawable.ic_ylsy;
                case 23:
                    return R.drawable.ic_cpsc;
                case 24:
                    return R.drawable.ic_cpxh;

                case 25:
                    return R.drawable.ic_sym;
                case 26:
                    return R.drawable.ic_thgl;
                case 27:
                    return R.drawable.ic_ksjh;
                case 28:
                    return R.drawable.ic_kcgl;
                case 29:
                    return R.drawable.ic_jhtz;
                default:
            }
            // Three-digit codes such as 210 are separate values from 21 and have their own cases.
            // getIcon(2, 210) returns ic_xhtz, while getIcon(2, 21) returns ic_yljh.
            switch (position) {
                case 210:
                    return R.drawable.ic_xhtz;
                case 211:
                    return R.drawable.ic_ybz;
                case 212:
                    return R.drawable.ic_ylxhtz;
                case 213:
                    return R.drawable.ic_cpsctz;
                case 214:
                    return R.drawable.ic_yyjc;
                default:
            }

            // Codes 20, 30 and 50 appear in no switch of this group, so they reach the final
            // return of 0.
            switch (position) {

                case 51:
                    return R.drawable.ic_lrjx;
                case 52:
                    return R.drawable.ic_jgc_bbsq;
                case 53:
                    return R.drawable.ic_jgc_rkd;
                case 54:
                    return R.drawable.ic_jgc_ckd;
                case 55:
                    return R.drawable.ic_lcjx;
                default:
            }

        }
        else if (id == 3) {
            // The codes in group 3 do not overlap those in group 2, so the id still decides the
            // result. For example getIcon(3, 45) returns ic_hgzm, but getIcon(2, 45) returns 0.
            switch (position) {
                case 31:
                    return R.drawable.ic_spxj;
                case 32:
                    return R.drawable.ic_spxh;
                case 33:
                    return R.drawable.ic_spwhh;

                // This case reuses the drawable that group 2 returns for code 26.
                case 34:
                    return R.drawable.ic_thgl;
                default:
            }
            switch (position) {
                case 41:
                    return R.drawable.ic_qyxx;
                case 42:
                    return R.drawable.ic_cyrr;
                case 43:
                    return R.drawable.ic_zjzc;
                case 44:
                    return R.drawable.ic_yj;
                case 45:
                    return R.drawable.ic_hgzm;
                case 46:
                    return R.drawable.ic_yckd;
                case 47:
                    return R.drawable.ic_sstj;
                case 48:
                    return R.drawable.ic_zzks;
                case 49:
                    return R.drawable.ic_rgk;
                default:
            }

            // This switch has no default branch, which behaves the same as an empty one: an
            // unmatched code continues to the next switch.
            switch (position) {
                case 61:
                    return R.drawable.ic_wgfk;
                case 62:
                    return R.drawable.ic_rcjdfk;
                case 63:
                    return R.drawable.ic_xyjc;
                case 64:
                    return R.drawable.ic_fxjc;
                case 65:
                    return R.drawable.ic_txjc;
                case 66:
                    return R.drawable.ic_ccks;
                case 67:
                    return R.drawable.ic_tx;
                case 68:
                    return R.drawable.ic_data_static;
            }

            switch (position) {
                case 71:
                    return R.drawable.ic_tjj;
                case 72:
                    return R.drawable.ic_fqw;
                case 73:
                    return R.drawable.ic_cyj;
                case 74:

                    return R.drawable.ic_rrcj;
                case 75:
                    return R.drawable.ic_sply;
                case 76:
                    return R.drawable.ic_cdxd;
                default:
            }

            switch (position) {
                case 81:
                    return R.drawable.ic_rkcy;
                case 82:
                    return R.drawable.ic_ckhc;
                case 83:
                    return R.drawable.ic_sskc;
                case 84:
                    return R.drawable.ic_cksjyj;
                default:
            }
            // 410 and 411 are distinct codes from 41, just as 210 to 214 are in group 2.
            switch (position) {
                case 410:
                    return R.drawable.ic_zpc;
                case 411:
                    return R.drawable.ic_ysb;

                default:
            }
        }
        // Reached for unknown ids and for codes no switch in the group matched. Android never
        // assigns 0 as a resource ID, so a caller must test for it before loading a drawable.
        return 0;
    }

}
