/*
 * A modal dialog that edits two GridlinesAppearance objects, major and minor, each on its own tab.
 * Each tab panel builds a fresh GridlinesAppearance, fills it with copy from the one passed in,
 * and writes every control change into that copy. showEditor blocks until OK, Cancel or closing
 * the window hides the dialog, then returns both copies. Cancel and closing set them to null
 * first. The alpha and thickness spins report through a small UltraEditor subclass whose change
 * method forwards to the panel.
 */
package com.lorvotor.ultrachart.resources.editor;

import com.lorvotor.ultrachart.resources.appearance.GridlinesAppearance;

import java.awt.BorderLayout;
import java.awt.Color;
import java.awt.Component;
import java.awt.Container;
import java.awt.Dimension;
import java.awt.FlowLayout;
import java.awt.GridLayout;
import java.awt.Insets;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.ItemEvent;
import java.awt.event.ItemListener;
import java.awt.event.WindowAdapter;
import java.awt.event.WindowEvent;

import javax.swing.BoxLayout;
import javax.swing.JButton;
import javax.swing.JCheckBox;
import javax.swing.JColorChooser;
import javax.swing.JComboBox;
import javax.swing.JComponent;
import javax.swing.JDialog;
import javax.swing.JLabel;
import javax.swing.JOptionPane;
import javax.swing.JPanel;
import javax.swing.JTabbedPane;
import javax.swing.SwingConstants;
import javax.swing.border.EmptyBorder;

public
class GridLinesEditor extends JDialog implements ActionListener
{
	Container contentPane;
	JButton cancelButton;
	JButton okButton;
	JTabbedPane major_minor;
	GridLinesEditorPanel
		major,
		minor;

	public
	GridLinesEditor(JComponent loc, GridlinesAppearance major_appr, GridlinesAppearance minor_appr) {

		// The owner is JOptionPane's shared root frame, because null is passed in. The true flag
		// makes the dialog modal, so show blocks.
		super(JOptionPane.getFrameForComponent(null), "GridLinesEditor", true);
		major = new GridLinesEditorPanel(major_appr);
		minor = new GridLinesEditorPanel(minor_appr);
		major_minor = new JTabbedPane();

		JPanel panel = new JPanel();
		panel.setLayout(new BorderLayout());

		major_minor.add("Major GridLines", major);
		major_minor.add("Minor GridLines", minor);
		panel.add(major_minor, BorderLayout.CENTER);
		major_minor.setSelectedIndex(0);

		contentPane = getContentPane();
		//	Set layout manager
		contentPane.setLayout(new BorderLayout());
		contentPane.add(panel, BorderLayout.CENTER);
		contentPane.setSize(new Dimension(500, 350));

		//	Add buttons along the bottom of content pane
		JPanel panel1 = new JPanel();
		panel1.setLayout(new FlowLayout(FlowLayout.CENTER));

		okButton = new JButton("OK");
		// Enter presses OK.
		getRootPane().setDefaultButton(okButton);
		okButton.setActionCommand("OK");
		okButton.addActionListener(this);
		panel1.add(okButton);
		cancelButton = new JButton("Cancel");
		cancelButton.setActionCommand("cancel");
		cancelButton.addActionListener(this);
		panel1.add(cancelButton);
		contentPane.add(panel1, BorderLayout.SOUTH);
		// Closing the window discards the edits as Cancel does.
		addWindowListener(new WindowAdapter() {
			public void windowClosing(WindowEvent e) {
				// Routes the close through the Cancel path, so the caller gets nulls.
				cancelButton.doClick();
			}
		});

		pack();
		setLocationRelativeTo(loc);
	}

	/**
	 * Returns the edited copies for major and minor grid lines, or two nulls if Cancel was
	 * pressed or the window closed.
	 */
	static
	public
	GridlinesAppearance[] showEditor(JComponent loc, GridlinesAppearance major, GridlinesAppearance minor) {
		GridLinesEditor dialog = new GridLinesEditor(loc, major, minor);
		// Returns only after actionPerformed calls hide. The panels stay readable after dispose.
		dialog.show();
		dialog.dispose();
		// Index 0 is major and index 1 is minor. Both are null after Cancel.
		return new GridlinesAppearance[] { dialog.major.currentAppr, dialog.minor.currentAppr };
	}

	public
	void actionPerformed(ActionEvent event) {
		// Cancel discards the edits by dropping both copies; OK keeps them as edited.
		if (event.getSource() == cancelButton) {
			major.currentAppr = null;
			minor.currentAppr = null;
			hide();
		}
		else if (event.getSource() == okButton)
			hide();
	}

	public void show() {
		super.show();
	}

	public void reset() {
	}

	class GridLinesEditorPanel extends JComponent implements ActionListener, ItemListener {

		JComboBox drawStyle;
		Spin
			alpha,
			thickness;
		JCheckBox visible;
		JButton color;
		JLabel colorSample;
		JTabbedPane major_minor;
		JPanel major;
		JCheckBox tick;
		/**
		 * The copy being edited and handed back by showEditor. It is set to null on Cancel.
		 */
		GridlinesAppearance currentAppr;
		UltraEditor editor;
		GridLinesEditorPanel(GridlinesAppearance appr)
		{
			setPreferredSize(new Dimension(260, 190));
			// A Spin takes an UltraEditor, so this shell lets the spins call back into this panel.
			editor = new EditorShell(this);
			alpha = new Spin(editor, true);
			thickness = new Spin(editor, true);
			visible = new JCheckBox();
			visible.setHorizontalAlignment(SwingConstants.RIGHT);
			visible.addItemListener(this);
			tick = new JCheckBox();
			tick.setHorizontalAlignment(SwingConstants.RIGHT);
			tick.addItemListener(this);
			color = new JButton("Line Color...");
			color.addActionListener(this);
			color.setMargin(new Insets(0, 0, 0, 0));
			colorSample = new JLabel();
			colorSample.setOpaque(true);
			drawStyle = new JComboBox();
			// The item order must match the draw style codes, because the index goes straight to
			// setDrawStyle and getDrawStyle chooses the item.
			drawStyle.addItem("Solid");
			drawStyle.addItem("Dash");
			drawStyle.addItem("Dash-Dot");
			drawStyle.addItem("Dash-Dot-Dot");
			drawStyle.addItem("Dot");
			drawStyle.addItemListener(this);

			JPanel panel = new JPanel();
			panel.setLayout(new GridLayout(5, 1, 2, 5));
			panel.setBorder(new EmptyBorder(10, 10, 10, 10));
			setLayout(new BoxLayout(this, BoxLayout.Y_AXIS));
			add(panel);
			panel.add(new SpinPanel(new JLabel("DrawStyle"), drawStyle));
			panel.add(new SpinPanel(new JLabel("Alpha Level"), alpha));
			panel.add(new SpinPanel(new JLabel("Thickness"), thickness));
			panel.add(new SpinPanel(new JLabel("Visible"), visible));
			panel.add(new SpinPanel(new JLabel("Tickmarks Visible"), tick));

			colorSample.setPreferredSize(new Dimension(25, 25));
			colorSample.setBorder(UltraEditor.m_clrB);
			color.setPreferredSize(new Dimension(110, 25));

			JPanel colorRow = new JPanel();
			add(colorRow);
			colorRow.setLayout(new FlowLayout(FlowLayout.CENTER, 3, 4));
			colorRow.add(color);
			colorRow.add(colorSample);

			// Runs after every control exists and its listeners are attached.
			setAppearance(appr);
		}

		private
		void setAppearance(GridlinesAppearance appearance) {
			// With no appearance given, the panel starts from default values.
			if (appearance == null)
				appearance = new GridlinesAppearance();

			// The copy is made before the controls are set, so the item events those setters fire
			// land on the copy with matching values.
			currentAppr = new GridlinesAppearance();
			currentAppr.copy(appearance);
			drawStyle.setSelectedIndex(appearance.getDrawStyle());
			// Alpha runs 0..255 and thickness runs 0..10.
			alpha.set(appearance.getAlphaLevel(), 0, 255);
			thickness.set(appearance.getLineThickness(), 0, 10);
			visible.setSelected(appearance.getVisible());
			colorSample.setBackground(appearance.getColor());
			tick.setSelected(appearance.getTickmarksVisible());
		}

		public
		void itemStateChanged(ItemEvent event) {
			// A combo change fires a deselect and then a select event. Both read getSelectedIndex,
			// so the copy ends with the new index.
			if (event.getSource() == drawStyle)
				currentAppr.setDrawStyle(drawStyle.getSelectedIndex());
			else if (event.getSource() == visible)
				currentAppr.setVisible(visible.isSelected());
			else if (event.getSource() == tick)
				currentAppr.setTickmarksVisible(tick.isSelected());
		}

		public
		void actionPerformed(ActionEvent event) {
			if (event.getSource() == color) {
				// The chooser opens on the current colour and returns null on cancel, which leaves
				// the copy unchanged.
				Color c = JColorChooser.showDialog(this, "Line Color", currentAppr.getColor());
				if (c != null) {
					colorSample.setBackground(c);
					// The RGB comes from the choice and the alpha from the spin. For example, red
					// with alpha 128 is stored as (255,0,0,128).
					currentAppr.setColor(new Color(c.getRed(), c.getGreen(), c.getBlue(), alpha.m_value));
				}
			}
		}

		/**
		 * Reached through EditorShell.change whenever either spin moves.
		 */
		void spin(Spin spin) {
			if (spin == thickness)
				currentAppr.setLineThickness(thickness.m_value);
			else if (spin == alpha) {
				// The alpha level and the colour's alpha channel are kept equal.
				currentAppr.setAlphaLevel(alpha.m_value);
				Color c = currentAppr.getColor();
				if (c != null)
					currentAppr.setColor(new Color(c.getRed(), c.getGreen(), c.getBlue(), alpha.m_value));
			}
		}

		/**
		 * A form row with the label filling the centre and the control on the right. A Spin is
		 * also given a compact 45x25 size.
		 */
		class SpinPanel extends JPanel {

			JLabel label;
			Component spin;
			SpinPanel(JLabel label, Component spin) {
				this.label = label;
				this.spin = spin;
				setLayout(new BorderLayout());
				add(label, BorderLayout.CENTER);
				add(spin, BorderLayout.EAST);
				if (spin instanceof Spin) {
					Spin _spin = (Spin)spin;
					_spin.setLayout(new BoxLayout(_spin, BoxLayout.X_AXIS));
					Dimension spn = new Dimension(45, 25);
					_spin.setPreferredSize(spn);		
					_spin.m_spin.setPreferredSize(new Dimension(15, 25));
					_spin.m_edit.setPreferredSize(new Dimension(30, 25));
				}
			}
		}

		/**
		 * Exists only to forward spin changes to its panel.
		 */
		class EditorShell extends UltraEditor {
			GridLinesEditorPanel editor;
			private EditorShell(GridLinesEditorPanel editor) {
				this.editor = editor;
			}
			void change(Spin spin) {
				editor.spin(spin);
			}
		}
	}
}
