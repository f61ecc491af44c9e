package de.dravivia.fa.program;

import java.awt.Component;
import java.awt.Container;
import java.awt.Dimension;
import java.awt.Insets;
import java.awt.LayoutManager;

import javax.swing.BorderFactory;
import javax.swing.JComponent;
import javax.swing.JLabel;
import javax.swing.JPanel;

/**
 * Class that helps to add several options to a window and seperate an option
 * from its text field
 */
public class JOptionPanel extends JPanel {
	private static final long serialVersionUID = -7494273537708600891L;
	private String m_sText = null;
	private boolean m_fInitDone = false;
	public static final int CENTER = 0;
	public static final int LEFT = 1;
	public static final int RIGHT = 2;
	public static final int TOP = 3;
	public static final int BOTTOM = 4;	
	
	/**
	 * Lays out components as rows of pairs: even index is the label, the following odd index its
	 * option component. A component count that is not even makes the i+1 lookups throw.
	 */
	private class OptionLayout implements LayoutManager {
		private int m_nHgap;
		private int m_nVgap = 0;
		private int m_nHorizontalAlign;
		private int m_nVerticalAlign;	
		
		
		public OptionLayout(int hgap, int vgap, int horiz, int vert) {
			m_nVgap = vgap;
			m_nHgap=hgap;
			m_nHorizontalAlign = horiz;
			m_nVerticalAlign = vert;
		}

	    /**
	     * Adds the specified component with the specified name to
	     * the layout.
	     * @param name the name of the component
	     * @param comp the component to be added
	     */
	    public void addLayoutComponent(String name, Component comp) {
	    }

	    /**
	     * Removes the specified component from the layout.
	     * @param comp the component to be removed
	     */
	    public void removeLayoutComponent(Component comp) {
	    }

	    /**
	     * Determines the size of the grid
	     * @param parent the container to contain the grid
	     */
	    public Dimension preferredLayoutSize(Container parent) {
	    	synchronized (parent.getTreeLock()) {
	    		Insets ins = parent.getInsets();	    		
	    		// Number of rows; rows are separated by (n-1) vertical gaps, so 3 rows with vgap 4
	    		// add 8.
	    		int n = parent.getComponentCount()/2;
	    		int wl = 0; int wr = 0;	    		
	    		int h = 0;
	    		int count = parent.getComponentCount();

	    		for(int i=0;i<count;i+=2) {
	    			int lcw = parent.getComponent(i).getPreferredSize().width;
	    			if (lcw>wl) wl = lcw;
	    		}

	    		for(int i=0;i<count;i+=2) {	    			
	    			int rcw = parent.getComponent(i+1).getPreferredSize().width;
	    			// A preferred width of Integer.MAX_VALUE means "fill the rest". Once the
	    			// parent has a size, it becomes the width left after the label column and the
	    			// gap.
	    			if ((rcw==Integer.MAX_VALUE) && (parent.getSize().width>0))
	    			  rcw = parent.getSize().width - wl - m_nHgap;
	    			
	    			if (rcw>wr) wr = rcw;
	    			// A preferred height of Integer.MAX_VALUE counts as the whole parent height.
	    			if (parent.getComponent(i+1).getPreferredSize().height==Integer.MAX_VALUE)
	    				h+=parent.getSize().height;
	    			else h += parent.getComponent(i+1).getPreferredSize().height;
	    		}
	    		
	    		h += (n-1)*m_nVgap+ins.top+ins.bottom;
	    		int w = wl+wr+m_nHgap+ins.left+ins.right;
	    		return new Dimension(w, h);
	    	
	    	}
	    }

	    /**
	     * Finds out the mimimal size
	     * @param parent the container to contain the grid
	     */
	    public Dimension minimumLayoutSize(Container parent) {
	    	// Minimum equals preferred, so the panel never asks to be smaller than its full
	    	// content.
	    	return preferredLayoutSize(parent);
	    }

	    /**
	     * Layouts the container
	     * @param parent the container to contain the grid
	     */
	    public void layoutContainer(Container parent) {
	    	synchronized (parent.getTreeLock()) {
	    		
	    		Insets ins = parent.getInsets();
	    		int topoffset = 0;
	    		int leftoffset = 0;
	    		// pref already includes insets and the gap, so each offset is only the free space
	    		// beyond the content.
	    		Dimension pref = preferredLayoutSize(parent);
	    		// Values other than the listed constants for an axis leave the offset at 0.
	    		switch(m_nHorizontalAlign) {
	    			case CENTER : if(parent.getSize().width>pref.width)
	    							leftoffset = (parent.getSize().width-pref.width-ins.left-ins.right)/2;
	    						break;
	    			case LEFT   : leftoffset = 0;break;
	    			case RIGHT  : if(parent.getSize().width>pref.width)
							leftoffset = parent.getSize().width-pref.width-ins.right-m_nHgap;
			   					  break;
	    		}
	    		switch(m_nVerticalAlign) {
					case CENTER : if(parent.getSize().height>pref.height)
									topoffset = (parent.getSize().height-pref.height-ins.top-ins.bottom)/2;
								break;
					case TOP	 : topoffset = 0;break;
					case BOTTOM  : if(parent.getSize().height>pref.height)
									topoffset = (parent.getSize().height-pref.height-ins.bottom);
			   					  break;
	    		}
	    		
	    		int leftsize = 0;
	    		int top = ins.top + topoffset;
	    		int heightleft = parent.getSize().height - ins.top - ins.bottom;
	    		
	    		for(int i=0;i<parent.getComponentCount();i+=2) {
	    			Component comp = parent.getComponent(i);
	    			if (comp.getPreferredSize().width>leftsize) leftsize = comp.getPreferredSize().width;	    			 
	    		}
	    		
		    	// Width left for stretching option components after labels, insets and the gap.
		    	int rightsize = parent.getSize().width - leftsize - ins.left - ins.right - m_nHgap;
	    		
	    		for(int i=0 ; i<parent.getComponentCount(); i+=2) {
	    			Component compleft  = parent.getComponent(i);
	    			Component compright = parent.getComponent(i+1);
					// position component
	    			int height = compright.getPreferredSize().height;
	    			// A full-height component takes all remaining height. Zeroing heightleft ends
	    			// the loop after it, so later pairs keep their old bounds.
	    			if (height == Integer.MAX_VALUE) {
	    				height = heightleft; heightleft = 0;
	    			}
	    			else 
	    				heightleft -= height + m_nVgap;

	    			// The label width includes leftoffset, so right-aligned label text stays next
	    			// to its option when the block is shifted.
	    			compleft.setBounds(ins.left, top, leftsize + leftoffset, compleft.getPreferredSize().height);
	    			if (compright.getPreferredSize().width==Integer.MAX_VALUE)
	    	    	     compright.setBounds(m_nHgap + ins.left + leftsize + leftoffset, top, rightsize, height);
					else
	    	    	     compright.setBounds(m_nHgap + ins.left + leftsize + leftoffset, top, compright.getPreferredSize().width, height);
	    	    	    
				// increase top and decrease height left
	    			top += height + m_nVgap;
	    			// if last component has been drawn break loop
	    			if (heightleft == 0) break;
	    		}
	    	}
	    }
	}			

	
	/**
	 * standard constructor
	 */
	public JOptionPanel() {
		this(null);
	}
	
	public JOptionPanel(String text) {
		// Defaults: 16 pixels between label and option, 4 between rows, aligned left and top.
		this(text, 16,4);
	}
	
	/**
	 * Constructs a JOptionPanel with the given horizontal gap between the option names
	 * and the components and the given vertical gap between the options.
	 * @param hgap	the size horizontally between the components
	 * @param vgap	the size vertically between the components
	 */
	public JOptionPanel(String text, int hgap, int vgap) {
		this(text, hgap,vgap,LEFT,TOP);		
	}
	
	/**
	 * Creates a JOptionPanel where the alignment of the optionnames and the components
	 * can be set.
	 * @param hgap	The hgap 
	 * @param vgap	The vgap
	 * @param horizAlign	Position of the elements from the panels view in x direction
	 * @param vertAlign		Position of the elements from the panels view in y direction 
	 */
	public JOptionPanel(String text, int hgap, int vgap, int horizAlign, int vertAlign) {
		super();
		setText(text);
		setLayout(new OptionLayout(hgap, vgap, horizAlign, vertAlign));
		// Set only after the constructor's own layout call, so layout calls made during
		// construction still reach super.setLayout and later calls are refused.
		m_fInitDone = true;			
	}

	/**
	 * Sets the text of the optionpanel itself
	 * @param text
	 */
	public void setText(String text) {
		m_sText = text;
		if (text!=null)
		    setBorder(BorderFactory.createTitledBorder(m_sText));
		else
			setBorder(BorderFactory.createEmptyBorder(1, 1,1,1));
	}

	/**
	 * Returns the text displayed above the component
	 * @return The text displayed above the component
	 */
	public String getText() {
		return m_sText;
	}
	
	/**
	 * Creates an option with a label showing the given title followed by ":" and 
	 * the given JComponent as optioncomponent
	 * @param title			Title of the option
	 * @param component		Optioncomponent
	 */
	public void addOption(String title, JComponent component) {		
		JLabel label = new JLabel("", JLabel.RIGHT);
		// title must not be null. An empty title leaves a blank label without a colon, which still
		// occupies the label slot.
		if (!title.equals("")) label.setText(" "+title+":");
		this.add(label);
		this.add(component);
	}
	
	/**
	 * Creates an option with the given Name a label with text and the given 
	 * Object as string displayed in a JLabel as optioncomponent
	 * @param title			Title of the option
	 * @param text			Object displayed as optioncomponent
	 */
	public void addOption(String title, Object text) {
		// text must not be null; its toString() is shown once and not updated later.
		addOption(title, new JLabel(text.toString()));		
	}
	
	/**
	 * Returns the optioncomponent with the index n. THe first option has Index 0
	 * @param n		index of the option to be returned
	 * @return the n-th (starting from 0) option
	 */
	public Component getOptionComponent(int n) {
		// Options are stored after their labels, so option 2 is component 5.
		return getComponent(n*2+1);
	}
	
	/**
	 * Setting the layoutmanager is not allowed by this class
	 * @param mgr layoutmanager to be set
	 * @throws UnsupportedOperationException to indicate the setting of the layoutmanager is not supported
	 */
	@Override
	public void setLayout(LayoutManager mgr) {
		if ( !m_fInitDone ) super.setLayout(mgr);
		else
			throw new UnsupportedOperationException("This does not allow to change the layout manager. Choose JPanel instead");
	}
}
