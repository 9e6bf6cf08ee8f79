// Stand-in for the xdty colour-picker library, which no registry here serves: HomeActivity only uses its type.
package org.xdty.preference.colorpicker;

public class ColorPickerDialog {
}
