// Stand-in for the XXPermissions library (com.hjq.permissions), which the code names only by its
// obfuscated names: e is OnPermissionCallback.
package l.o.e;

import java.util.List;

/**
 * 权限请求结果回调
 */
public interface e {

    /** 有权限被授予，all 表示全部授予 */
    void W0(List<String> permissions, boolean all);

    /** 有权限被拒绝，never 表示被永久拒绝（不再询问） */
    default void R(List<String> permissions, boolean never) {
    }
}
