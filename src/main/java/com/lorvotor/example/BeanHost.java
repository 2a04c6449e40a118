package com.lorvotor.example;

import java.awt.Component;
import java.beans.BeanInfo;
import java.beans.Beans;
import java.beans.Customizer;
import java.beans.Introspector;
import java.beans.PropertyDescriptor;
import java.beans.PropertyEditor;
import java.beans.PropertyEditorManager;
import java.lang.reflect.Method;

import javax.swing.JComboBox;
import javax.swing.JDialog;
import javax.swing.JFrame;
import javax.swing.SwingUtilities;

/**
 * Does a bean builder's part: makes the bean and shows it in a window, and beside it the
 * customizer that its BeanInfo names or, given a property, that property's editor
 * (getCustomEditor, or a choice of its tags). What they fire is applied to the live bean: after
 * a customizer's property change the bean is laid out and repainted; an editor's new value is
 * written through the property's setter.
 * <p>Start: {@code mvn -q compile exec:java -Dexec.mainClass=com.lorvotor.example.BeanHost
 * -Dexec.args="<bean class> [property]"}
 */
public class BeanHost
{
	public static void main(String[] args)
	{
		SwingUtilities.invokeLater(() -> {
			try
			{
				open(args[0], args.length > 1 ? args[1] : null);
			}
			catch (Exception e)
			{
				e.printStackTrace();
				System.exit(1);
			}
		});
	}

	static void open(String beanClass, String property) throws Exception
	{
		Object bean = Beans.instantiate(BeanHost.class.getClassLoader(), beanClass);
		BeanInfo info = Introspector.getBeanInfo(bean.getClass());
		Component editor;
		if (property == null)
		{
			Class c = info.getBeanDescriptor().getCustomizerClass();
			if (c == null) throw new IllegalArgumentException(beanClass + " names no customizer");
			Customizer customizer = (Customizer) c.getDeclaredConstructor().newInstance();
			customizer.setObject(bean);
			customizer.addPropertyChangeListener(e -> refresh(bean));
			editor = (Component) customizer;
		}
		else
		{
			PropertyDescriptor pd = null;
			for (PropertyDescriptor d : info.getPropertyDescriptors())
				if (d.getName().equalsIgnoreCase(property)) pd = d;
			if (pd == null) throw new IllegalArgumentException(beanClass + " has no property " + property);
			PropertyEditor pe = pd.createPropertyEditor(bean);
			if (pe == null) pe = PropertyEditorManager.findEditor(pd.getPropertyType());
			if (pe == null || !pe.supportsCustomEditor() && pe.getTags() == null) throw new IllegalArgumentException(property + " has no custom editor");
			if (pd.getReadMethod() != null) pe.setValue(pd.getReadMethod().invoke(bean));
			Method write = pd.getWriteMethod();
			PropertyEditor source = pe;
			pe.addPropertyChangeListener(e -> {
				try
				{
					write.invoke(bean, source.getValue());
				}
				catch (Exception x)
				{
					x.printStackTrace();
				}
				refresh(bean);
			});
			editor = pe.supportsCustomEditor() ? pe.getCustomEditor() : tags(pe);
		}
		JFrame frame = new JFrame(bean.getClass().getSimpleName());
		frame.setDefaultCloseOperation(JFrame.EXIT_ON_CLOSE);
		if (bean instanceof Component) frame.getContentPane().add((Component) bean);
		frame.setBounds(40, 40, 360, 440);
		frame.setVisible(true);
		JDialog window = new JDialog(frame, property == null ? "Customizer" : property);
		window.getContentPane().add(editor);
		window.pack();
		window.setLocation(frame.getX() + frame.getWidth(), frame.getY());
		window.setVisible(true);
	}

	/**
	 * A property sheet's choice among the names of an editor that has no page of its own.
	 */
	static Component tags(PropertyEditor pe)
	{
		JComboBox<String> box = new JComboBox<>(pe.getTags());
		box.setSelectedItem(pe.getAsText());
		box.addActionListener(e -> pe.setAsText((String) box.getSelectedItem()));
		return box;
	}

	static void refresh(Object bean)
	{
		if (!(bean instanceof Component)) return;
		Component c = (Component) bean;
		c.invalidate();
		if (c.getParent() != null) c.getParent().validate();
		c.repaint();
	}
}
