// Stands in for ir.afraapps.gviews.progressbar, an older package of the private "ir.afraapps"
// progress-bar library, which is not served by any registry. Callers use the same members as the
// widget.progressbar classes, so these names point at those stand-ins.
package ir.afraapps.gviews.progressbar

typealias MaterialProgressBar = ir.afraapps.widget.progressbar.MaterialProgressBar
typealias IndeterminateProgressDrawable = ir.afraapps.widget.progressbar.IndeterminateProgressDrawable
