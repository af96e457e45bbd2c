/*
 * Stand-in for the collapsible pane of the commercial JIDE Components (com.jidesoft.pane, not part of
 * jide-oss): a panel with a title bar above its content; a click on the title hides or shows the content.
 */
package com.jidesoft.pane;

import java.awt.BorderLayout;
import java.awt.Container;
import java.awt.SystemColor;
import java.awt.event.FocusAdapter;
import java.awt.event.FocusEvent;
import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;

import javax.swing.BorderFactory;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.border.Border;

/**
 * A titled pane whose content can be collapsed.
 */
public class CollapsiblePane extends JPanel
{
    private static final long serialVersionUID = 1L;

    private static final Border TITLE_BORDER = BorderFactory.createEmptyBorder(3, 5, 3, 5);

    private final JLabel mTitleLabel = new JLabel();

    private Container mContentPane;

    private boolean mCollapsible = true;

    private boolean mFocusPainted = true;

    /**
     * Creates an empty pane without a title.
     */
    public CollapsiblePane()
    {
        super(new BorderLayout());
        setFocusable(true);
        mTitleLabel.setBorder(TITLE_BORDER);
        add(mTitleLabel, BorderLayout.NORTH);

        mTitleLabel.addMouseListener(new MouseAdapter()
        {
            @Override
            public void mouseClicked(final MouseEvent e)
            {
                requestFocusInWindow();
                if (mCollapsible && (null != mContentPane))
                {
                    mContentPane.setVisible(!mContentPane.isVisible());
                    revalidate();
                    repaint();
                }
            }
        });

        addFocusListener(new FocusAdapter()
        {
            @Override
            public void focusGained(final FocusEvent e)
            {
                if (mFocusPainted)
                {
                    mTitleLabel.setBorder(BorderFactory.createCompoundBorder(
                        BorderFactory.createLineBorder(SystemColor.textHighlight),
                        BorderFactory.createEmptyBorder(2, 4, 2, 4)));
                }
            }

            @Override
            public void focusLost(final FocusEvent e)
            {
                mTitleLabel.setBorder(TITLE_BORDER);
            }
        });
    }

    /**
     * @param title the text of the title bar
     */
    public void setTitle(final String title)
    {
        mTitleLabel.setText(title);
    }

    /**
     * @param collapsible whether a click on the title hides or shows the content
     */
    public void setCollapsible(final boolean collapsible)
    {
        mCollapsible = collapsible;
    }

    /**
     * @param focusPainted whether the title bar is framed while the pane has the focus
     */
    public void setFocusPainted(final boolean focusPainted)
    {
        mFocusPainted = focusPainted;
    }

    /**
     * @param contentPane the content shown below the title bar
     */
    public void setContentPane(final Container contentPane)
    {
        if (null != mContentPane)
        {
            remove(mContentPane);
        }
        mContentPane = contentPane;
        add(contentPane, BorderLayout.CENTER);
        revalidate();
    }
}
