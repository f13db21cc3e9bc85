package com.torrerio.data;

import javax.swing.BorderFactory;
import javax.swing.JDialog;
import javax.swing.JLabel;

/**
 * <p>
 * 关于对话框。
 * </p>
 * A small window that shows the library's name and version.
 */
public class AboutBox extends JDialog {

	public AboutBox() {
		setTitle("About");
		JLabel label = new JLabel("<html>Torrerio Map Library<br>Version 1.0</html>");
		label.setBorder(BorderFactory.createEmptyBorder(16, 24, 16, 24));
		getContentPane().add(label);
		setDefaultCloseOperation(DISPOSE_ON_CLOSE);
		pack();
		setLocationRelativeTo(null);
	}
}
