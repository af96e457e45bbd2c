/*
 * Builds a Swing table over a SetupTableModel, naming the component "Dictionary" so it can be
 * found by name.
 */
package com.ti.eps.pxconnect.app;

import javax.swing.JTable;

class SetUpTable extends JTable 
{
   private static final long serialVersionUID = 1L;

   public SetUpTable(SetupTableModel m)
   {
      super(m);
      setName("Dictionary");
   }

}
