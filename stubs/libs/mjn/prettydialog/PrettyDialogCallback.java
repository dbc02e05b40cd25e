/* Stand-in for the PrettyDialog library (no registry serves it): a button's click callback. */
package libs.mjn.prettydialog;

public interface PrettyDialogCallback {
    void onClick();
}
